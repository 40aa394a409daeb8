/*
 * Checks folder browsing on a real tree of WAV files served as the media store. GetSongFolder must
 * return only the songs whose parent folder's bucket id matches. ScanningMusicDirectory must list
 * one folder level: its subfolders that hold music first, then its own songs. The scan runs as a
 * task reporting to a listener, so the test waits for the task and idles the main looper before
 * checking the collected rows.
 */
package com.ak41.mp3player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.MediaStoreProvider;
import com.ak41.mp3player.query_folder.GetSongFolder;
import com.ak41.mp3player.query_folder.ScanningDirectoryListener;
import com.ak41.mp3player.query_folder.ScanningMusicDirectory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The folder tab: a folder's songs by bucket id, and browsing one folder level. */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowseTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void browsingAFolderListsItsMusicSubfoldersThenItsOwnSongs() throws Exception {
        File music = tmp.newFolder("Music");
        AudioFiles.writeWav(new File(music, "a.wav"), 300, "A", "Artist", "Album");
        // The tree puts a in Music, b in Music/Rock, c one level deeper in Rock/Live, and d
        // outside Music in Other.
        AudioFiles.writeWav(new File(music, "Rock/b.wav"), 300, "B", "Artist", "Album");
        AudioFiles.writeWav(new File(music, "Rock/Live/c.wav"), 300, "C", "Artist", "Album");
        AudioFiles.writeWav(new File(tmp.getRoot(), "Other/d.wav"), 300, "D", "Artist", "Album");
        // Serves the files under the temporary root as the media store that the queries read.
        MediaStoreProvider.install(tmp.getRoot());
        Application app = ApplicationProvider.getApplicationContext();
        BaseApplication.application = app;

        // The bucket id here is the hash of the lower-cased absolute folder path. Only b.wav lies
        // directly in Rock, so it alone matches, since c.wav in Rock/Live has a different folder.
        ArrayList<Song> rock = new GetSongFolder(app).getSongsByParentId(
                new File(music, "Rock").getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        assertEquals(1, rock.size());
        assertEquals("B", rock.get(0).title);

        // paths and names are parallel lists, index by index, of every folder that holds music.
        // The scan is expected to pick from them the direct children of its path.
        List<String> paths = Arrays.asList(music.getPath(), music + "/Rock", music + "/Rock/Live", tmp.getRoot() + "/Other");
        List<String> names = Arrays.asList("Music", "Rock", "Live", "Other");
        List<Object> rows = new ArrayList<>();
        ScanningMusicDirectory scan = new ScanningMusicDirectory(new ScanningDirectoryListener() {
            @Override
            public void onPlayMusicFolderSuccess(ArrayList<Song> listSong) {
            }

            @Override
            public void onAudioLoadedSuccessful(ArrayList<Song> listSong) {
                rows.addAll(listSong);
            }
        });
        scan.path = music.getPath() + "/";
        scan.setListCheck(paths, names);
        // get() waits for the task, and idling the main looper then runs anything it posted, so
        // rows is complete before the checks.
        scan.execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Expected are Rock as a folder row first, then a.wav. Rock/Live is not a direct child of
        // Music, and Other lies outside it.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof Folder);
        assertEquals(music + "/Rock", ((Folder) rows.get(0)).path);
        assertEquals("Rock", ((Folder) rows.get(0)).name);
        assertEquals("A", ((Song) rows.get(1)).title);
    }
}
