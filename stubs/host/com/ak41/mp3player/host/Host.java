/*
 * The host's part of a run under Robolectric, as a device's system would do it: it fills the
 * MediaStore stand-in from a folder of audio files, grants or withholds the storage permission,
 * starts the activities and services the app asks for (binding services to their callers), answers
 * permission requests, prints which screen is open and saves a PNG of it. Used by AppHost (the
 * README's start command) and by the tests that follow the same path.
 */
package com.ak41.mp3player.host;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.core.app.ApplicationProvider;

import com.ak41.mp3player.billing.BillingDataSourceV5;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    /** The storage permissions the app checks (READ_MEDIA_AUDIO from Android 13 on). */
    public static final String[] STORAGE = {
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The services the app binds with bindService; the system creates them for the first caller. */
    static final String[] BOUND_SERVICES = {"com.ak41.mp3player.service.MusicPlayerService"};

    public final Application app = ApplicationProvider.getApplicationContext();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Where screenshots go; null saves none. */
    public File shotDir;
    /** Print each screen that opens. */
    public boolean verbose;
    private int shots;

    /** The MediaStore stand-in over folder (the default songs in stubs/music when null). */
    public Host media(File folder) {
        MediaStoreProvider.install(folder != null ? folder : defaultMusic());
        // The device's media player plays each file for as long as the file itself lasts (read as
        // the scan reads it); it refuses a source that is not a readable audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long millis = MediaStoreProvider.durationOf(new File((String) ReflectionHelpers.getField(source, "dataSource")));
            return millis < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) millis, 0);
        });
        return this;
    }

    public static File defaultMusic() {
        File dir = new File("stubs/music");
        return dir.isDirectory() ? dir : new File(System.getProperty("user.dir"), "stubs/music");
    }

    public Host grant(boolean granted) {
        ShadowApplication shadow = shadowOf(app);
        if (granted) {
            shadow.grantPermissions(STORAGE);
        } else {
            shadow.denyPermissions(STORAGE);
        }
        return this;
    }

    /** The app's MAIN/LAUNCHER activity, as the manifest declares it. */
    @SuppressWarnings("unchecked")
    public Class<? extends Activity> launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        try {
            return (Class<? extends Activity>) Class.forName(
                    app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity as the launcher would and follows what it starts. */
    public Activity launch(Class<? extends Activity> launcher) {
        // On a device a bound service is created only when the first bindService call reaches it.
        // Here each one is created and its binder registered before the launcher starts, so it
        // exists even if nothing binds.
        for (String name : BOUND_SERVICES) {
            try {
                service(Class.forName(name).asSubclass(Service.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, launcher);
        start(intent);
        return settle();
    }

    /** The screen the user sees: the last activity started that is not finished. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Runs the main looper and lets background threads finish, starting every activity and service
     * the app asks for, until nothing more happens for quietMs (or timeoutMs passed).
     */
    public Activity settle() {
        return settle(1500, 20000);
    }

    public Activity settle(long quietMs, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long lastEvent = System.currentTimeMillis();
        // Animations end at their first frame while a screen settles, as with the device's animator
        // duration scale off: each frame moves the clock, so an endless one (the player's turning
        // thumbnail) would run the clock, and the song, on by 20 s.
        float scale = ValueAnimator.getDurationScale();
        ValueAnimator.setDurationScale(0);
        while (System.currentTimeMillis() < end) {
            // The app's clock moves with the wall clock, so delayed posts and frames run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            boolean event = false;
            // Services asked for start before the activities asked for after them, as on a device.
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                // Robolectric lists bindService intents here too; the app starts its bound
                // services with an action only.
                if (service.getAction() != null
                        || !java.util.Arrays.asList(BOUND_SERVICES).contains(service.getComponent().getClassName())) {
                    startService(service);
                    event = true;
                }
            }
            Activity top = current();
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                ShadowActivity shadow = shadowOf(c.get());
                Intent next;
                while ((next = shadow.getNextStartedActivity()) != null) {
                    startFrom(top, next);
                    event = true;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                Activity a = c.get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    c.pause().stop().destroy();
                    event = true;
                }
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                break;
            }
            if (event) {
                lastEvent = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastEvent > quietMs) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ValueAnimator.setDurationScale(scale);
        return current();
    }

    private void startFrom(Activity from, Intent intent) {
        if (from != null && !from.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == from) {
                    // On a device the old screen is paused, the new one is created, started and
                    // resumed, and only then is the old one stopped. Here it is paused and stopped
                    // before the new one is built.
                    c.pause().stop();
                }
            }
        }
        start(intent);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // An intent with no component, or one naming a class that cannot be loaded, starts
            // nothing and gets no result back, where a device would show the matching system
            // screen.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            // The system's own screens: the permission dialog, which answerPermission answers.
            if (verbose) {
                System.out.println("[host] system screen: " + intent.getAction());
            }
            return;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        activities.add(c);
        c.setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (verbose) {
            System.out.println("[host] screen: " + cls.getSimpleName());
        }
    }

    /** Opens one of the app's screens directly (as a shortcut or another app would); tearDown ends it. */
    public Activity open(Intent intent) {
        start(intent);
        return activities.get(activities.size() - 1).get();
    }

    /** Creates the service on first use, binds it for every caller and runs its start command. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            c = Robolectric.buildService(cls).create();
            services.put(cls, c);
            IBinder binder = c.get().onBind(new Intent(app, cls));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
        }
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            service(cls);
            // The system passes a start id that grows with each start; here every start command
            // gets flags 0 and start id 1.
            services.get(cls).withIntent(intent).startCommand(0, 1);
            if (verbose) {
                System.out.println("[host] service: " + cls.getSimpleName() + " " + intent.getAction());
            }
        } catch (Exception e) {
            System.out.println("[host] service failed: " + intent + ": " + e);
        }
    }

    /**
     * Ends what this host started, as the system does when the app's process goes: every activity
     * still alive (last first), then the services. The app's statics outlive a test (the EventBus,
     * the service's and the billing client's instances), so what is left alive would keep receiving
     * events and bindings in the next test; they are cleared here too, with the double-tap guard. Tests that open screens
     * call this from an @After.
     */
    public void tearDown() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            Activity a = c.get();
            if (a.isDestroyed()) {
                continue;
            }
            Lifecycle.State state = a instanceof LifecycleOwner
                    ? ((LifecycleOwner) a).getLifecycle().getCurrentState() : Lifecycle.State.RESUMED;
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                c.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                c.stop();
            }
            c.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        activities.clear();
        services.clear();
        EventBus.getDefault().removeAllStickyEvents();
        MusicPlayerService.isServiceRunning = false;
        MusicPlayerService.sInstance = null;
        BillingDataSourceV5.sInstance = null;
        // The next test's clock starts again from zero; the app's double-tap guard must too.
        ReflectionHelpers.setStaticField(ViewUtils.class, "mLastClickTime", -600L);
    }

    /** A user's tap: a moment after the screen settled (the app ignores taps too close together). */
    public Activity tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick runs the click handling directly; no down or up touch events pass through
        // onTouchEvent as they would for a finger's tap.
        view.performClick();
        return settle();
    }

    /** Answers the app's last permission request as the user does: allow or deny. */
    public boolean answerPermission(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        // Every requested permission gets the same answer, and grant then grants or denies all of
        // STORAGE, not only those asked for. A device's dialog answers each request on its own.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        grant(allow);
        // Through the activity's own dispatch of the system's answer, which also ends the request
        // in flight (a direct onRequestPermissionsResult would leave it open, and the next request
        // would be answered at once with nothing).
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult(
                "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        return true;
    }

    /** Saves a PNG of the activity's window; returns the file or null. */
    public File shot(Activity activity) {
        if (shotDir == null || activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Draws a second of frames: the first one starts the screen's animations (list rows fade
        // in), the last one is saved.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        for (int frame = 0; frame < 20; frame++) {
            // A frame's drawing time, which the window would set before it draws.
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            }
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shotDir.mkdirs();
        File file = new File(shotDir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("[host] screenshot failed: " + e);
            return null;
        }
        return file;
    }
}
