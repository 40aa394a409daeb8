/*
 * Collects static helpers for views: a process-wide guard against repeated taps, theme colouring
 * read from the commons config on each call, a background taken from the user's picture with a
 * fallback, a fade that swaps an ImageView's bitmap, a drawable-to-bitmap renderer, and a request
 * to pin a launcher shortcut for a playlist. The helpers share no state except the last-tap time,
 * which every caller of isDoubleClick both reads and moves.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.ak41.mp3player.R;
import com.simplemobiletools.commons.extensions.ContextKt;
import com.simplemobiletools.commons.helpers.BaseConfig;

import java.util.List;

/**
 * View helpers shared by the lists, dialogs, player screens and the service: theme colours and
 * background, icon changes, double-tap guard and the playlist shortcut.
 */
public final class ViewUtils {

    /**
     * Milliseconds that must pass after the last tap taken before another tap is taken.
     */
    private static final long DOUBLE_CLICK_TIME = 600;

    /**
     * Starts one window in the past, and elapsedRealtime is never negative, so the very first call
     * sees a gap of at least DOUBLE_CLICK_TIME and is taken.
     */
    private static long mLastClickTime = -DOUBLE_CLICK_TIME;

    private ViewUtils() {
    }

    /**
     * True when the last tap taken came less than DOUBLE_CLICK_TIME ms ago, so the repeat is
     * dropped; otherwise this tap is taken.
     */
    public static boolean isDoubleClick() {
        // elapsedRealtime counts from boot and does not jump when the user changes the clock, so
        // the gap stays accurate.
        long now = SystemClock.elapsedRealtime();
        // Dropped taps leave the time alone. With taps at 1000, 1400 and 1700 ms, the second is
        // dropped (400 < 600) and the third is taken (700 since 1000).
        if (now - mLastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Gives the texts and icons the theme's text colour.
     */
    public static void updateTextColor(Context context, List<TextView> textViews, List<ImageView> imageViews) {
        // The colour is read fresh on each call, so a theme change shows the next time a screen
        // calls this.
        int color = ContextKt.getBaseConfig(context).getTextColor();
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
        for (ImageView imageView : imageViews) {
            // setColorFilter paints the colour over the image's pixels, keeping their
            // transparency.
            imageView.setColorFilter(color);
        }
    }

    /**
     * Gives the option texts and their compound icons the theme's text colour.
     */
    public static void updateTextColorAndIcon(Context context, List<TextView> textViews) {
        int color = ContextKt.getBaseConfig(context).getTextColor();
        for (TextView textView : textViews) {
            textView.setTextColor(color);
            // The compat helper tints the compound icons on releases that lack the platform setter
            // too.
            TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(color));
        }
    }

    /**
     * The background when no theme drawable is chosen: the user's own picture, or bg1 while there
     * is none (or it cannot be read).
     */
    public static void changeBackground(Context context, View view) {
        BaseConfig config = ContextKt.getBaseConfig(context);
        // An empty or null path skips decoding. createFromPath gives null when the file is missing
        // or not an image, and both cases fall back to bg1.
        Drawable picture = TextUtils.isEmpty(config.getBackgroundImageLibrary())
                ? null : Drawable.createFromPath(config.getBackgroundImageLibrary());
        if (picture != null) {
            view.setBackground(picture);
        } else {
            view.setBackgroundResource(R.drawable.bg1);
        }
    }

    /**
     * Fades the image out, swaps in the new bitmap and fades it back in.
     */
    public static void ImageViewAnimatedChange(Context context, final ImageView imageView, final Bitmap newImage) {
        // Both animations are loaded fresh and shortened to 100 ms, so the whole change takes
        // about 200 ms.
        final Animation animOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation animIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animOut.setDuration(100);
        animIn.setDuration(100);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bitmap is swapped only once the old image has faded out, and the fade-in
                // then starts from that point.
                imageView.setImageBitmap(newImage);
                imageView.startAnimation(animIn);
            }
        });
        imageView.startAnimation(animOut);
    }

    /**
     * Draws a drawable (a vector one too) into a bitmap of its own size.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Math.max(1, ...) guards drawables with no intrinsic size, which report -1 and would make
        // createBitmap throw; such a drawable is drawn into a 1 by 1 bitmap. ARGB_8888 keeps
        // transparency.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable's default bounds are empty. Matching
        // them to the canvas makes it fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Asks the launcher to pin a shortcut that reopens this playlist screen (context's own
     * activity) with the playlist's id and name. The shortcut id is the playlist name, which is
     * what deleting the playlist disables. A name already pinned is only reported.
     */
    public static void createShortcutPlaylist(Context context, String playlistId, String playlistName) {
        // A missing manager, or a launcher that cannot pin, ends the call silently without a
        // message.
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        // The check compares the ids of shortcuts already pinned with the name. Two playlists with
        // one name therefore share a shortcut id, and the second is refused.
        for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
            if (TextUtils.equals(info.getId(), playlistName)) {
                SKToastUtils.error(context, context.getString(R.string.create_shortcut_already) + " " + playlistName);
                return;
            }
        }
        // The intent targets the class of the context passed in, so the caller must be the
        // activity that reads playlist_id and playlist_name. NEW_TASK lets the launcher start it,
        // and CLEAR_TOP drops the activities above an existing instance.
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("playlist_id", playlistId);
        intent.putExtra("playlist_name", playlistName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, playlistName)
                .setIntent(intent)
                .setIcon(Icon.createWithResource(context, R.mipmap.logo_playlist))
                .setShortLabel(playlistName)
                .build();
        try {
            // With no callback, the app is not told whether the user accepted the pin. Any
            // exception from the request becomes a failure message.
            shortcutManager.requestPinShortcut(shortcut, null);
        } catch (Exception e) {
            SKToastUtils.error(context, context.getString(R.string.create_shortcut_fail));
        }
    }
}
