/*
 * Builds a ten-second silent WAV, lays a WaveformView out at 100 × 100 px and checks that zooming
 * in doubles the pixel width while the selection stays at the same times. Conversions among
 * pixels, seconds, milliseconds and frames are then checked at the zoomed scale.
 */
package com.ak41.mp3player.ringtone;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ak41.mp3player.ringtone.soundfile.CheapSoundFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WaveformViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zoomingKeepsTheSelectionAtTheSameTimes() throws Exception {
        // 10 s of 16 bit mono at 8192 Hz: 80 frames of 1024 samples
        int samples = 81920;
        // Only the header is written; the allocated sample bytes stay zero, so the sound is
        // silence.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVE".getBytes());
        // 8192 Hz mono 16-bit: byte rate 8192 × 2 = 16384, block align 2.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8192).putInt(16384)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(2 * samples);
        File f = tmp.newFile("ten.wav");
        Files.write(f.toPath(), b.array());

        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.setSoundFile(CheapSoundFile.create(f.getPath(), null));
        // 2 and 1 px a frame: at 1 the sound (80 px) fits the 100 px, and that level is shown
        assertEquals(2, view.mNumZoomLevels);
        assertEquals(1, view.mZoomLevel);
        assertEquals(80, view.maxPos());
        // At 1 px a frame, 2 s is 2 × 8192 ÷ 1024 = 16 frames, so pixel 16; 6 s is pixel 48.
        view.mSelectionStart = view.secondsToPixels(2.0);
        view.mSelectionEnd = view.secondsToPixels(6.0);
        view.zoomIn();
        // Zooming to 2 px a frame doubles the width: 80 frames become 160 px.
        assertEquals(160, view.maxPos());
        // getStart and getEnd give the selection at the new scale, pixels 32 and 96, which still
        // convert back to 2 s and 6 s.
        assertEquals(2.0, view.pixelsToSeconds(view.getStart()), 0.01);
        assertEquals(6.0, view.pixelsToSeconds(view.getEnd()), 0.01);
        assertEquals(6000, view.pixelsToMillisecs(view.getEnd()));
        // 6 s × 8192 ÷ 1024 = 48 frames, whatever the zoom.
        assertEquals(48, view.secondsToFrames(6.0));
    }
}
