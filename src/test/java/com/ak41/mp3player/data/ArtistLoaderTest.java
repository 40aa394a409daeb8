/*
 * Checks ArtistLoader end to end against WAV files served through the test media store. Four songs
 * by three artists are written, the loader runs synchronously on the test thread, and the artists
 * it stores in a FragmentArtist that is never shown are read back as name:tracks/albums. Ann has
 * two songs on two albums, giving 2/2, and Bob has one, giving 1/1.
 */
package com.ak41.mp3player.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ak41.mp3player.data.loader.ArtistLoader;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.MediaStoreProvider;
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ArtistLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void groupsTheSongsByArtist() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File music = tmp.newFolder("Music");
        // writeWav's second argument is the length in milliseconds; this is what makes Tim's 1000
        // ms song the short one.
        AudioFiles.writeWav(new File(music, "alpha.wav"), 3000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(music, "delta.wav"), 3000, "Delta", "Ann", "Fourth");
        AudioFiles.writeWav(new File(music, "beta.wav"), 4000, "Beta", "Bob", "Second");
        AudioFiles.writeWav(new File(music, "short.wav"), 1000, "Short", "Tim", "Third");
        // Installed only after every file is written, so the media store it backs sees all four
        // songs.
        MediaStoreProvider.install(music);

        FragmentArtist fragment = new FragmentArtist();
        // loadInBackground is called directly, so the work runs on this thread and has finished
        // before the asserts read the fragment's list.
        new ArtistLoader(context, fragment).loadInBackground();

        ArrayList<String> artists = new ArrayList<>();
        for (Artist artist : fragment.lstArtistNoPin) {
            artists.add(artist.name + ":" + artist.trackCount + "/" + artist.albumCount);
        }
        // Tim's only song is too short, so Tim is not listed.
        assertEquals("[Ann:2/2, Bob:1/1]", artists.toString());
    }
}
