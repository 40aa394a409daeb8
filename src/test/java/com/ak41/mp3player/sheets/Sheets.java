package com.ak41.mp3player.sheets;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ak41.mp3player.host.AudioFiles;

import org.junit.rules.TemporaryFolder;

import java.io.File;

/** The sheet tests' music folder and the main screen's tabs. */
final class Sheets {
    private Sheets() {
    }

    /** Two folders: Rock holds Ann's album First (Alpha, Beta), Jazz holds Bob's album Second (Gamma); each song lasts three minutes, longer than a test plays it. */
    static File music(TemporaryFolder tmp) throws Exception {
        File music = tmp.newFolder("Music");
        File rock = new File(music, "Rock");
        File jazz = new File(music, "Jazz");
        rock.mkdirs();
        jazz.mkdirs();
        AudioFiles.writeWav(new File(rock, "alpha.wav"), 180_000, 1000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(rock, "beta.wav"), 180_000, 1000, "Beta", "Ann", "First");
        AudioFiles.writeWav(new File(jazz, "gamma.wav"), 180_000, 1000, "Gamma", "Bob", "Second");
        return music;
    }

    /** The main screen's tab of this class. */
    static <T> T fragment(Activity main, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
