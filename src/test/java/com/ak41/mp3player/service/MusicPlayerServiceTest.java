/*
 * Exercises MusicPlayerService directly through a Robolectric ServiceController, with no activity
 * involved. setUp writes three short WAV files and registers a 600000 ms duration for each with
 * ShadowMediaPlayer, so playback reports that length, then builds a matching Song for each. Each
 * test hands that list to the service and fires actions as start intents that share one prefix,
 * idling the main looper afterwards so the handlers, broadcasts and timers the service posts run
 * before the assertions. tearDown destroys the service and clears sticky EventBus events and the
 * static running flag.
 */
package com.ak41.mp3player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.reiceiver.ReceiverPowperOff;
import com.ak41.mp3player.ui.activity.LockScreenPlayerActivity;
import com.ak41.mp3player.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The playback service as the app drives it: SETDATAPLAYER, transport actions, modes and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    /**
     * Each action is this prefix plus a name such as NEXT, PRIVE or PLAYPAUSE; the same string
     * serves both start commands and the notification's broadcast.
     */
    private static final String ACTION = "com.xturn.mp3equalizer.ACTION.";
    /**
     * Ten minutes in milliseconds; the end-of-song test idles half of it and then all of it.
     */
    private static final int DURATION = 600_000;

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = ApplicationProvider.getApplicationContext();
    private ServiceController<MusicPlayerService> controller;
    private MusicPlayerService svc;
    private PreferenceUtils prefs;
    private final ArrayList<Song> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        String[] titles = {"Alpha", "Bravo", "Charlie"};
        for (int i = 0; i < titles.length; i++) {
            // The file holds only 200 ms of audio, but the shadow is told that this path lasts
            // DURATION, and that is what the service sees.
            File f = AudioFiles.writeWav(new File(tmp.getRoot(), titles[i] + ".wav"), 200, titles[i], "Artist " + i, "Album");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
            // Each Song's path is the file registered above, so playing it picks up the DURATION
            // media info.
            Song s = new Song(i + 1, titles[i], "Artist " + i, "Album", i, 1, null, f.getAbsolutePath(), null, null, 1, String.valueOf(DURATION));
            songs.add(s);
        }
        prefs = PreferenceUtils.getInstance(app);
        // create() runs only onCreate; commands arrive later through send.
        controller = Robolectric.buildService(MusicPlayerService.class).create();
        svc = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        MusicPlayerService.isServiceRunning = false;
    }

    private void send(String action) {
        // Delivers the intent to onStartCommand with flags 0 and start id 1, then idles so posted
        // work runs.
        controller.withIntent(new Intent(app, MusicPlayerService.class).setAction(ACTION + action)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(int pos) {
        // The list and position have to be in place before SETDATAPLAYER, which starts the song at
        // pos.
        svc.setListMusic(songs, pos);
        send("SETDATAPLAYER");
    }

    @Test
    public void setDataPlayerPlaysCountsAndNotifies() {
        play(1);
        assertTrue(svc.isPlay());
        assertEquals("Bravo", svc.getCurentSong().title);

        // Play counts live in the played-status table: one SETDATAPLAYER gives a single row with
        // count 1.
        ArrayList<Song> played = svc.songListPlayedStatusDao.getAllFavoriteSong();
        assertEquals(1, played.size());
        assertEquals(1, played.get(0).countPlayed);

        // The posted notification carries the song title, the artist as text, and four action
        // buttons.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2291995);
        assertEquals("Bravo", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist 1", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, n.actions.length);

        // Playing the same song again counts a second play.
        svc.setDataSource2(1);
        assertEquals(2, svc.songListPlayedStatusDao.getAllFavoriteSong().get(0).countPlayed);
    }

    @Test
    public void nextPrevAndPlayPauseFromIntentsAndNotificationBroadcast() {
        play(0);
        send("NEXT");
        assertEquals("Bravo", svc.getCurentSong().title);
        // PRIVE steps back from Bravo to Alpha.
        send("PRIVE");
        assertEquals("Alpha", svc.getCurentSong().title);
        send("PLAYPAUSE");
        assertFalse(svc.isPlay());
        // The notification's play/pause button is a broadcast to the receiver the service registers.
        app.sendBroadcast(new Intent(ACTION + "PLAYPAUSE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(svc.isPlay());
        // STOP clears the static running flag and also drops the player to null.
        send("STOP");
        assertFalse(MusicPlayerService.isServiceRunning);
        assertNull(svc.player);
    }

    @Test
    public void loopAndShuffleModesChooseTheNextSong() {
        play(2);
        prefs.putInt("loop_music", 0);
        svc.next();
        assertEquals(2, svc.songPos); // stops at the end
        // The value 999, neither 0 nor 1, behaves as loop-all here: next from index 2 wraps to 0.
        prefs.putInt("loop_music", 999);
        svc.next();
        assertEquals(0, svc.songPos); // wraps to the first
        prefs.putInt("loop_music", 1);
        svc.next();
        assertEquals(0, svc.songPos); // repeats the same song
        // With shuffle on, previous from index 0 goes to the last index, 2, while next may land on
        // any index, so only the range 0 to 2 is checked.
        prefs.putBoolean("shuffle_music", true);
        svc.priveSong();
        assertEquals(2, svc.songPos); // shuffle steps back from the first to the last
        svc.next();
        assertTrue(svc.songPos >= 0 && svc.songPos < 3);
        // Idling lets the shuffled song start before playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(svc.isPlay());
    }

    @Test
    public void deletingThePlayingLastSongThenPausingKeepsTheServiceUp() {
        play(2);
        prefs.putInt("loop_music", 0);
        // Deleting through BaseApplication takes the song out of the service's list once the
        // looper runs, leaving 2 of 3.
        BaseApplication.notificationDeleteFile(songs.get(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, svc.lstAudio.size());
        // With looping off and the playing last song gone, PLAYPAUSE still just pauses.
        send("PLAYPAUSE");
        assertFalse(svc.isPlay());
    }

    @Test
    public void sleepTimerPausesWhenItRunsOut() {
        play(0);
        // A 60000 ms timer: after 30 s playback goes on, and by 61 s in total it has fired, paused
        // and switched the stored timer off.
        svc.startTimer(60_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(svc.isPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(svc.isPlay());
        assertFalse(prefs.isTimerOn());
    }

    @Test
    public void endOfSongTimerPausesAtTheSongsEndNotBefore() {
        play(0);
        // With stop-at-song-end on, nothing happens at the halfway mark; by 1.5 × DURATION the
        // song has ended and the service has paused instead of advancing, so songPos stays 0 and
        // the setting resets.
        prefs.setTurnOffCurrentSong(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION / 2));
        assertTrue(svc.isPlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        assertFalse(svc.isPlay());
        assertEquals(0, svc.songPos);
        assertFalse(prefs.isTimerOffCurrentSongs());
    }

    @Test
    public void screenOffOpensTheLockScreenPlayerOnlyWhenTheSettingIsOn() {
        play(0);
        // The screen-off receiver starts nothing while lockscreen_player is unset, and starts
        // LockScreenPlayerActivity once it is true.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.putBoolean("lockscreen_player", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void focusLossPausesAndRegainResumesWhenIncomingIsOn() {
        play(0);
        // With incoming left at its default, a transient loss pauses and regaining focus resumes.
        svc.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(svc.isPlay());
        svc.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(svc.isPlay());
        // With incoming off, regaining focus after a full loss leaves playback paused.
        prefs.putBoolean("incoming", false);
        svc.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        svc.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(svc.isPlay());
    }

    @Test
    public void bootClearsAStaleTimer() {
        prefs.setTimerOn(true);
        prefs.setTimmer(60_000);
        // ReceiverPowperOff handles BOOT_COMPLETED by switching the stored timer flag off.
        new ReceiverPowperOff().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(prefs.isTimerOn());
    }

    @Test
    public void queueOperationsChangeWhatPlaysNext() {
        play(0);
        ArrayList<Song> next = new ArrayList<>();
        next.add(songs.get(2));
        // addSongToNext puts Charlie right after the current Alpha, so next plays it.
        svc.addSongToNext(next);
        svc.next();
        assertEquals("Charlie", svc.getCurentSong().title);
        svc.addToQueue(songs.get(0));
        // The list grew from 3 to 4 with the play-next insert, and addToQueue appends a fifth
        // entry.
        assertEquals(5, svc.lstAudio.size());
    }
}
