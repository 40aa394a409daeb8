/*
 * Tests that EditTagsActivity writes edited tags into the song's file, run under Robolectric
 * through a shared Host. Each test creates a Song that points at a path in a temporary folder and
 * opens the screen with it as the "song_edit" extra. It then clicks the done button and checks the
 * result on disk, reading the file back with jaudiotagger. The Host is torn down after every test.
 */
package com.ak41.mp3player.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.ui.activity.EditTagsActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The tags typed in EditTagsActivity are written into the song file. */
@RunWith(RobolectricTestRunner.class)
public class EditTagsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void typedTagsAreWrittenToTheFile() throws Exception {
        // The WAV starts with the same old tags as the Song, so the unedited album field shows
        // whether the save keeps existing values.
        File file = AudioFiles.writeWav(new File(tmp.getRoot(), "Music/a.wav"), 1000, "Old title", "Old artist", "Old album");
        EditTagsActivity activity = open(file);
        activity.binding.edtTitle.setText("New title");
        activity.binding.edtArtist.setText("New artist");
        activity.binding.ivDone.performClick();

        Tag tag = AudioFileIO.read(file).getTag();
        assertEquals("New title", tag.getFirst(FieldKey.TITLE));
        assertEquals("New artist", tag.getFirst(FieldKey.ARTIST));
        // Album was never typed in, so it must come back unchanged.
        assertEquals("Old album", tag.getFirst(FieldKey.ALBUM));
    }

    @Test
    public void doneOnAMissingSongFileWritesNothingAndKeepsTheScreen() {
        // Only a path is built, and no file is ever written there.
        File file = new File(tmp.getRoot(), "Music/gone.wav");
        EditTagsActivity activity = open(file);
        activity.binding.ivDone.performClick();

        // With no file to save to, the activity must stay open, and no file may be created as a
        // side effect.
        assertFalse(activity.isFinishing());
        assertFalse(file.exists());
    }

    private EditTagsActivity open(File file) {
        Song song = new Song();
        song.mSongPath = file.getPath();
        song.title = "Old title";
        song.artist = "Old artist";
        song.album = "Old album";
        song.genre = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagsActivity.class)
                .putExtra("song_edit", song);
        // The cast relies on Host starting the activity that the intent names.
        return (EditTagsActivity) host.open(intent);
    }
}
