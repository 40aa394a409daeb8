/*
 * Covers the app's start. With audio permission, the splash screen goes straight to the main
 * shell. Without it, the splash screen shows the permission screen, whose button requests
 * READ_MEDIA_AUDIO and leads on to main once the request is allowed. Each test sets the host's
 * media and permission before launching SplashActivity, and the host is torn down after each one.
 * The last test taps a song and checks that playback runs through MusicPlayerService.
 */
package com.ak41.mp3player.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.permission.PermissionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start (J1-J4): splash, permission screen, main shell on the Songs tab, play from the list. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * Built without a grant, so each test chooses one with grant() before launching.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.tearDown();
    }

    /**
     * Fails at once if the main screen has no song list, instead of failing later on a null.
     */
    private static RecyclerView songList(Activity main) {
        RecyclerView songs = main.findViewById(R.id.rv_song);
        assertNotNull(songs);
        return songs;
    }

    @Test
    public void grantedOpensMainOnTheSongTabWithTheFolderSongs() {
        // The test expects three songs from media(null).
        host.media(null).grant(true);
        Activity main = host.launch(SplashActivity.class);

        assertTrue(main instanceof MainActivity);
        // Page 2 of the root pager is the Songs tab that the main shell opens on.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.root_view_pager)).getCurrentItem());
        assertEquals(3, songList(main).getAdapter().getItemCount());
    }

    @Test
    public void withheldShowsThePermissionScreenWhoseButtonLeadsToMain() {
        host.media(null).grant(false);
        Activity screen = host.launch(SplashActivity.class);
        assertTrue(screen instanceof PermissionActivity);

        host.tap(screen.findViewById(R.id.btnCheckPer));
        // Checks that the button really asked for READ_MEDIA_AUDIO before the answer is simulated.
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_AUDIO));
        host.answerPermission(screen, true);

        // settle returns the activity on top once pending work has run. The permission screen must
        // also be finishing, so going back does not return to it.
        assertTrue(host.settle() instanceof MainActivity);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deniedOnceThenAllowedLeadsToMain() {
        host.media(null).grant(false);
        Activity screen = host.launch(SplashActivity.class);

        host.tap(screen.findViewById(R.id.btnCheckPer));
        host.answerPermission(screen, false);
        // A refusal keeps the permission screen up, and its button can ask again.
        assertTrue(host.settle() instanceof PermissionActivity);

        host.tap(screen.findViewById(R.id.btnCheckPer));
        host.answerPermission(screen, true);
        assertTrue(host.settle() instanceof MainActivity);
    }

    @Test
    public void tappingASongPlaysItThroughTheServiceAndOpensThePlayer() {
        host.media(null).grant(true);
        Activity main = host.launch(SplashActivity.class);
        RecyclerView songs = songList(main);
        // Row 1's title is read from the adapter first, so the check below does not depend on song
        // order.
        String title = ((com.ak41.mp3player.adapter.SongAdapter) songs.getAdapter()).lstAudio.get(1).title;

        Activity player = host.tap(songs.findViewHolderForAdapterPosition(1).itemView);

        assertTrue(player instanceof PlayerActivity);
        // Opening the player is not enough, so the service must also hold that song and be
        // playing.
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        assertEquals(title, service.getCurentSong().title);
        assertTrue(service.isPlay());
    }
}
