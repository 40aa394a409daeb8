/*
 * Checks how CheapSoundFile splits WAV and MP3 data into frames, the per-frame gain it reports,
 * and the frames WriteFile copies. Test files are built in memory. The WAV is a 44-byte header
 * plus 16-bit samples; the MP3 is an ID3 header followed by three frame headers with side
 * information. Plain JUnit, without the Robolectric runner.
 */
package com.ak41.mp3player.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ak41.mp3player.ringtone.soundfile.CheapSoundFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class CheapSoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 16 bit mono at 8000 Hz: 2048 silent samples, then 2048 at +-1000. */
    private File writeWav() throws IOException {
        int samples = 4096;
        // 44 header bytes plus 2 bytes per 16-bit sample: 44 + 8192 = 8236.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: the 36 remaining header bytes
        // plus the data.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVE".getBytes());
        // Format chunk: size 16, PCM format 1, one channel, 8000 Hz, byte rate 8000 × 2 = 16000,
        // block align 2, 16 bits.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(2 * samples);
        // Alternating +1000 and -1000 keeps the magnitude at 1000 across the second half.
        for (int i = 0; i < samples; i++) b.putShort((short) (i < 2048 ? 0 : (i % 2 == 0 ? 1000 : -1000)));
        File f = tmp.newFile("tone.wav");
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void wavFramesGainsAndAWrittenPart() throws IOException {
        CheapSoundFile wav = CheapSoundFile.create(writeWav().getPath(), null);
        // 4096 samples at 1024 per frame give 4 frames; the 2048 silent samples fill the first
        // two.
        assertEquals(4, wav.getNumFrames());
        assertEquals(8000, wav.getSampleRate());
        // Gain 0 for the silent frames and 1000 for the ±1000 frames.
        assertArrayEquals(new int[]{0, 0, 1000, 1000}, wav.getFrameGains());

        File part = tmp.newFile("part.wav");
        wav.WriteFile(part, 2, 5);   // past the end: only the two frames there are
        byte[] out = Files.readAllBytes(part.toPath());
        // Two frames of 1024 samples × 2 bytes, plus the 44-byte header: 44 + 4096.
        assertEquals(44 + 2 * 2048, out.length);
        CheapSoundFile reread = CheapSoundFile.create(part.getPath(), null);
        // Reading the written part back gives only the loud frames 2 and 3.
        assertArrayEquals(new int[]{1000, 1000}, reread.getFrameGains());
    }

    @Test
    public void unknownKindGivesNull_cancelStopsReading() throws IOException {
        // An empty file with an .ogg name yields null rather than a parsed file.
        assertNull(CheapSoundFile.create(tmp.newFile("a.ogg").getPath(), null));
        // The progress listener returns false, which stops the read after the first frame and
        // leaves 1 frame.
        CheapSoundFile wav = CheapSoundFile.create(writeWav().getPath(), fraction -> false);
        assertEquals(1, wav.getNumFrames());
    }

    @Test
    public void mp3FramesAfterAnId3Tag() throws IOException {
        // ID3v2 tag of 20 bytes, then three MPEG-1 layer III frames at 128 kbps, 44.1 kHz, mono
        // (417 bytes each); the side information's global gain is 0x96 in each
        byte[] data = new byte[30 + 3 * 417];
        // ID3v2 header: "ID3", major version 3, and a size of 20 in the last size byte. The tag
        // therefore spans 10 + 20 = 30 bytes, where the first frame starts.
        data[0] = 'I'; data[1] = 'D'; data[2] = '3'; data[3] = 3; data[9] = 20;
        for (int f = 0; f < 3; f++) {
            int p = 30 + f * 417;
            data[p] = (byte) 0xFF; data[p + 1] = (byte) 0xFB; data[p + 2] = (byte) 0x90; data[p + 3] = (byte) 0xC0;
            // global gain at side-information bit 39: bits 39..46 span bytes 4 and 5
            int si = p + 4;
            // Side information starts right after the 4-byte header. Byte 4 holds bit 39 as its
            // lowest bit, and byte 5 holds bits 40..46 in its top seven. So 0x96 >> 7 = 1 and
            // (0x96 << 1) & 0xFF = 0x2C.
            data[si + 4] = (byte) (0x96 >> 7);
            data[si + 5] = (byte) ((0x96 << 1) & 0xFF);
        }
        File f = tmp.newFile("song.mp3");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        CheapSoundFile mp3 = CheapSoundFile.create(f.getPath(), null);
        assertEquals(3, mp3.getNumFrames());
        // MPEG-1 layer III frames hold 1152 samples each.
        assertEquals(1152, mp3.getSamplesPerFrame());
        assertArrayEquals(new int[]{0x96, 0x96, 0x96}, mp3.getFrameGains());
        // Frame 1 starts after the 30-byte tag and one 417-byte frame: 447.
        assertEquals(30 + 417, mp3.getSeekableFrameOffset(1));
        File part = tmp.newFile("part.mp3");
        mp3.WriteFile(part, 1, 2);
        // Frames 1 and 2 are copied without the ID3 tag, so the file is exactly 834 bytes and
        // begins with a frame sync byte.
        assertEquals(2 * 417, part.length());
        assertTrue(Files.readAllBytes(part.toPath())[0] == (byte) 0xFF);
    }
}
