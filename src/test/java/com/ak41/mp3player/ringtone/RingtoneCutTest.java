/*
 * Opens RingdroidEditActivity on a WAV song passed as the song_share extra, sets a selection in
 * pixels converted from seconds, and taps save. A good selection must yield a file under the
 * public Ringtones folder, which MediaStore lists as a ringtone and TrackLoaderRingtone returns. A
 * start after the end must be refused with a toast. Loading and saving are awaited with waitFor,
 * which polls a condition while idling the main looper.
 */
package com.ak41.mp3player.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.loader.TrackLoaderRingtone;
import com.ak41.mp3player.data.model.RingToneKt;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.host.MediaStoreProvider;
import com.ak41.mp3player.ringtone.soundfile.CheapSoundFile;
import com.ak41.mp3player.service.MusicPlayerService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Cutting a part of a song writes a ringtone file that MediaStore and the saved-ringtone list hold. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneCutTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void cutPartIsSavedAsRingtone() throws Exception {
        File music = tmp.newFolder("Music");
        File song = AudioFiles.writeWav(new File(music, "tone.wav"), 4000, "Tone", "Artist", null);
        MediaStoreProvider.install(music);
        // The shadow player is told the file lasts 4000 ms; the 1 s to 3 s cut below lies inside
        // that.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        host.service(MusicPlayerService.class);
        Song item = new Song();
        item.title = "Tone";
        item.artist = "Artist";
        item.mSongPath = song.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class)
                .putExtra("song_share", item);
        RingdroidEditActivity activity = (RingdroidEditActivity) host.open(intent);
        // maxPos stays 0 until the waveform has a sound loaded, so this waits for the file to be
        // read.
        waitFor(() -> activity.mWaveformView.maxPos() > 0);

        // Positions are waveform pixels, so seconds are converted at the view's current zoom; 1 s
        // to 3 s selects a two-second part.
        activity.setMStartPos(activity.mWaveformView.secondsToPixels(1.0));
        activity.setMEndPos(activity.mWaveformView.secondsToPixels(3.0));
        activity.findViewById(R.id.save).performClick();
        // The expected file sits in a StudioRingTonesMusic subfolder of the Ringtones directory
        // and is named after the song title.
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "StudioRingTonesMusic/Tone.wav");
        // Waits until MediaStore holds a row for that path, which shows the save has finished.
        waitFor(() -> rowOf(activity, out) != null);

        CheapSoundFile cut = CheapSoundFile.create(out.getPath(), null);
        // Length in seconds = frames × samples per frame ÷ sample rate. The 0.25 s tolerance
        // absorbs a cut that lands on frame boundaries.
        double seconds = cut.getNumFrames() * (double) cut.getSamplesPerFrame() / cut.getSampleRate();
        assertEquals(2.0, seconds, 0.25);
        Cursor row = rowOf(activity, out);
        // IS_RINGTONE must be 1 on the saved file's row.
        assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        row.close();

        // Calls the loader directly on this thread and uses its return value; the callback is not
        // needed.
        ArrayList<RingToneKt> saved = new TrackLoaderRingtone(list -> { }, activity).loadInBackground();
        assertEquals(1, saved.size());
        assertEquals(out.getPath(), saved.get(0).path);
    }

    @Test
    public void startPastTheEndIsRefused() throws Exception {
        File song = AudioFiles.writeWav(new File(tmp.getRoot(), "Music/b.wav"), 2000, "Short", null, null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        host.service(MusicPlayerService.class);
        Song item = new Song();
        item.title = "Short";
        item.mSongPath = song.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class)
                .putExtra("song_share", item);
        RingdroidEditActivity activity = (RingdroidEditActivity) host.open(intent);
        waitFor(() -> activity.mWaveformView.maxPos() > 0);

        activity.setMStartPos(activity.mWaveformView.secondsToPixels(1.5));
        // An end at 0.5 s before a start at 1.5 s is the case save rejects with
        // start_position_less_end_position.
        activity.setMEndPos(activity.mWaveformView.secondsToPixels(0.5));
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.start_position_less_end_position),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the MediaStore audio row whose DATA column equals the path. It returns a cursor on the
     * first row, or null when no row matches, closing the empty cursor. Callers close a returned
     * cursor.
     */
    private static Cursor rowOf(RingdroidEditActivity activity, File file) {
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null);
        if (c != null && c.moveToFirst()) return c;
        if (c != null) c.close();
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 polls of 25 ms, about ten seconds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checks after the loop so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
