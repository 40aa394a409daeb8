/*
 * Indexes an MP3 file by scanning for frame headers after any ID3v2 tag, recording each frame's
 * byte offset, length and a gain read from its side information. ReadFile fills these parallel
 * arrays, while frameLength sets the sample rate, channels and samples per frame from the headers
 * as it goes. WriteFile then copies a run of frames' bytes straight from the input file. ReadFile
 * must run before WriteFile or getSeekableFrameOffset.
 */
package com.ak41.mp3player.ringtone.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * An MPEG audio layer III file, read by its frame headers: a frame's gain is the global gain of
 * its first granule (side information), so nothing is decoded. Written parts are whole frames.
 */
public class CheapMP3 extends CheapSoundFile {
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};
    /**
     * Parallel to mFrameGains: index i is the ith frame found, in file order.
     */
    private int[] mFrameOffsets = new int[0];
    private int[] mFrameLens = new int[0];
    private int mSamplesPerFrame;

    @Override
    public void ReadFile(File inputFile) throws IOException {
        super.ReadFile(inputFile);
        byte[] data = Files.readAllBytes(inputFile.toPath());
        int pos = 0;
        // An ID3v2 tag ahead of the audio: 10 byte header, size in 7-bit bytes
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            int size = (data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F);
            // The size excludes the 10-byte header and the optional footer that bit 0x10 of byte 5
            // announces.
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        // The arrays start at 1024 frames, double when full and are trimmed to the count at the
        // end.
        int capacity = 1024;
        mFrameOffsets = new int[capacity];
        mFrameLens = new int[capacity];
        mFrameGains = new int[capacity];
        mNumFrames = 0;
        while (pos + 4 <= data.length) {
            int len = frameLength(data, pos);
            if (len <= 0 || pos + len > data.length) {
                // No valid frame here: move one byte and try again, which skips junk and finds the
                // next header after damage.
                pos++;
                continue;
            }
            if (mNumFrames == capacity) {
                capacity *= 2;
                mFrameOffsets = Arrays.copyOf(mFrameOffsets, capacity);
                mFrameLens = Arrays.copyOf(mFrameLens, capacity);
                mFrameGains = Arrays.copyOf(mFrameGains, capacity);
            }
            mFrameOffsets[mNumFrames] = pos;
            mFrameLens[mNumFrames] = len;
            mFrameGains[mNumFrames] = globalGain(data, pos);
            mNumFrames++;
            pos += len;
            // Progress goes out every 256 frames; a false answer keeps the frames found so far.
            if (mNumFrames % 256 == 0 && !keepGoing((double) pos / data.length)) break;
        }
        if (mNumFrames == 0) throw new IOException("No MP3 frames found");
        mFrameOffsets = Arrays.copyOf(mFrameOffsets, mNumFrames);
        mFrameLens = Arrays.copyOf(mFrameLens, mNumFrames);
        mFrameGains = Arrays.copyOf(mFrameGains, mNumFrames);
    }

    /** Length of the layer III frame whose header starts at pos, or 0 if there is none. */
    private int frameLength(byte[] d, int pos) {
        int b1 = d[pos + 1] & 0xFF, b2 = d[pos + 2] & 0xFF;
        if ((d[pos] & 0xFF) != 0xFF || (b1 & 0xE0) != 0xE0) return 0;
        int version = (b1 >> 3) & 3, layer = (b1 >> 1) & 3;
        int bitrateIndex = (b2 >> 4) & 0xF, rateIndex = (b2 >> 2) & 3;
        // Version 1 is reserved, layer field 1 means layer III, and bitrate 0 or 15 and rate 3
        // have no fixed value, so these are rejected; this also keeps the null row of SAMPLE_RATES
        // from being read.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return 0;
        int sampleRate = SAMPLE_RATES[version][rateIndex];
        int kbps = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex];
        int padding = (b2 >> 1) & 1;
        // Until a frame is recorded each valid header sets the format; after that a header at
        // another sample rate counts as no frame, so stray sync bytes are less likely to be taken.
        if (mNumFrames == 0) {
            mSampleRate = sampleRate;
            mChannels = ((d[pos + 3] & 0xFF) >> 6) == 3 ? 1 : 2;
            mSamplesPerFrame = version == 3 ? 1152 : 576;
        } else if (sampleRate != mSampleRate) {
            return 0;
        }
        // Example: MPEG-1 at 128 kbps and 44100 Hz gives 144000*128/44100 = 417 bytes, plus 1 when
        // padded.
        return (version == 3 ? 144000 : 72000) * kbps / sampleRate + padding;
    }

    /** The first granule's global gain (0..255) from the frame's side information. */
    private static int globalGain(byte[] d, int pos) {
        int b1 = d[pos + 1] & 0xFF;
        boolean mpeg1 = ((b1 >> 3) & 3) == 3;
        boolean mono = ((d[pos + 3] & 0xFF) >> 6) == 3;
        // Side information follows the 4-byte header, after a 2-byte CRC when the protection bit
        // is 0.
        int sideInfo = pos + 4 + ((b1 & 1) == 0 ? 2 : 0);
        // Offset of the first granule's global gain, past the side-information fields before it,
        // whose sizes differ by version and channel mode.
        int bit = mpeg1 ? (mono ? 39 : 41) : (mono ? 30 : 31);
        int value = 0;
        for (int i = 0; i < 8; i++, bit++) {
            int at = sideInfo + bit / 8;
            // A frame cut short at the end of the file gives 0.
            if (at >= d.length) return 0;
            value = (value << 1) | ((d[at] >> (7 - bit % 8)) & 1);
        }
        return value;
    }

    @Override
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int first = Math.max(0, Math.min(startFrame, mNumFrames));
        int end = Math.max(first, Math.min(startFrame + numFrames, mNumFrames));
        try (RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
             FileOutputStream out = new FileOutputStream(outputFile)) {
            // An empty or out-of-range run still leaves an empty output file.
            if (end == first) return;
            int from = mFrameOffsets[first];
            // A single read from the first frame's start to the last frame's end, including any
            // bytes skipped between frames.
            byte[] bytes = new byte[mFrameOffsets[end - 1] + mFrameLens[end - 1] - from];
            in.seek(from);
            in.readFully(bytes);
            out.write(bytes);
        }
    }

    @Override
    public int getSeekableFrameOffset(int frame) {
        // Frames before 0 map to the first frame; past the end gives -1.
        if (frame <= 0) return mNumFrames > 0 ? mFrameOffsets[0] : -1;
        return frame < mNumFrames ? mFrameOffsets[frame] : -1;
    }

    @Override
    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }
}
