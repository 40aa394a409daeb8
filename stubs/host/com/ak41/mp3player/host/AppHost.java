/*
 * The README's start command: runs the app under Robolectric as a device would, from its launcher.
 *
 *   mvn -q test -Dtest=AppHost [-Dmusic=DIR] [-Dgrant=true|false] [-Dplay=true]
 *
 * music: the folder whose audio files fill the MediaStore stand-in (default stubs/music).
 * grant: whether the storage permission is granted before the start (default true). When it is
 *        withheld, the permission screen opens; the run then taps its button and allows the
 *        request, as a user would.
 * play:  tap the first song of the Songs tab, which plays it and opens the player.
 * Each screen is printed and saved as a PNG under target/screens/.
 */
package com.ak41.mp3player.host;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() {
        String music = System.getProperty("music");
        boolean grant = !"false".equals(System.getProperty("grant"));
        boolean play = "true".equals(System.getProperty("play"));

        Host host = new Host();
        host.verbose = true;
        host.shotDir = new File("target/screens");
        host.media(music == null || music.isEmpty() ? null : new File(music)).grant(grant);
        System.out.println("[host] songs from " + (music == null ? Host.defaultMusic() : music)
                + ", permission " + (grant ? "granted" : "withheld"));

        Activity screen = host.launch(host.launcher());
        report(host, screen);
        if (screen != null && screen.getClass().getSimpleName().equals("PermissionActivity")) {
            View button = screen.findViewById(R.id.btnCheckPer);
            System.out.println("[host] tap: " + ((android.widget.TextView) button).getText());
            host.tap(button);
            System.out.println("[host] permission asked; the user allows it");
            // A device's permission dialog would wait for the user; this run answers it at once,
            // always allowing, and settle then follows what the app starts.
            host.answerPermission(screen, true);
            screen = host.settle();
            report(host, screen);
        }
        if (play && screen != null) {
            RecyclerView songs = screen.findViewById(R.id.rv_song);
            RecyclerView.ViewHolder first = songs == null ? null : songs.findViewHolderForAdapterPosition(0);
            if (first != null) {
                System.out.println("[host] tap: the first song");
                screen = host.tap(first.itemView);
                report(host, screen);
            } else {
                System.out.println("[host] no song to tap");
            }
        }
    }

    private static void report(Host host, Activity screen) {
        if (screen == null) {
            System.out.println("[host] no screen is open");
            return;
        }
        System.out.println("[host] open: " + screen.getClass().getName());
        File png = host.shot(screen);
        if (png != null) {
            System.out.println("[host] saved " + png.getPath());
        }
    }
}
