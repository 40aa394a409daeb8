/*
 * Reads a PCM WAV file's chunk list to find its format and sample data, then computes one RMS gain
 * per block of 1024 sample frames. The fmt chunk must come before the data chunk; readGains then
 * scans the data once. WriteFile builds a new 44-byte header and copies the chosen byte range of
 * samples, so any other chunks are left out.
 */
package com.ak41.mp3player.ringtone.soundfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A PCM WAV file (8 or 16 bit). A frame is 1024 samples of every channel; its gain is the RMS of
 * the frame's samples, scaled to 16 bits.
 */
public class CheapWAV extends CheapSoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;
    private int mBitsPerSample;
    /**
     * Byte offset of the first sample; 0 until a data chunk is found, which is how ReadFile
     * detects a file with none.
     */
    private long mDataOffset;
    /**
     * Bytes of sample data, cut to what the file really holds.
     */
    private long mDataLength;

    @Override
    public void ReadFile(File inputFile) throws IOException {
        super.ReadFile(inputFile);
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            // Bytes 0..3 and 8..11 must be RIFF and WAVE; the RIFF size between them is not
            // checked.
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                throw new IOException("Not a WAV file");
            }
            boolean haveFormat = false;
            byte[] chunk = new byte[8];
            // An incomplete 8-byte chunk header at the end stops the walk.
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
                // Chunks are padded to an even length, so an odd size skips one more byte.
                long next = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    // Only the first 16 bytes of fmt are read; the seek to next skips any
                    // extension.
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    int format = b.getShort(0) & 0xFFFF;
                    mChannels = b.getShort(2);
                    mSampleRate = b.getInt(4);
                    mBitsPerSample = b.getShort(14);
                    if (format != 1 || (mBitsPerSample != 8 && mBitsPerSample != 16) || mChannels < 1) {
                        throw new IOException("Only 8 or 16 bit PCM WAV is read");
                    }
                    haveFormat = true;
                } else if (id.equals("data")) {
                    if (!haveFormat) throw new IOException("WAV data before its format");
                    mDataOffset = in.getFilePointer();
                    // A truncated file gives less data than its header states.
                    mDataLength = Math.min(size, in.length() - mDataOffset);
                    break;
                }
                in.seek(next);
            }
            if (mDataOffset == 0) throw new IOException("WAV file without data");
            readGains(in);
        }
    }

    private int frameBytes() {
        // Example: 16-bit stereo gives 1024*2*2 = 4096 bytes a frame.
        return SAMPLES_PER_FRAME * mChannels * (mBitsPerSample / 8);
    }

    private void readGains(RandomAccessFile in) throws IOException {
        int frameBytes = frameBytes();
        // Rounds up so a partial last frame counts: 10000 bytes at 4096 a frame is 3 frames, the
        // last of 1808 bytes.
        mNumFrames = (int) ((mDataLength + frameBytes - 1) / frameBytes);
        mFrameGains = new int[mNumFrames];
        byte[] buf = new byte[frameBytes];
        in.seek(mDataOffset);
        for (int frame = 0; frame < mNumFrames; frame++) {
            int len = (int) Math.min(frameBytes, mDataLength - (long) frame * frameBytes);
            in.readFully(buf, 0, len);
            double sum = 0;
            int samples = 0;
            if (mBitsPerSample == 16) {
                for (int i = 0; i + 1 < len; i += 2, samples++) {
                    // Little-endian signed 16-bit sample; the high byte keeps its sign through the
                    // shift.
                    int s = (short) ((buf[i] & 0xFF) | (buf[i + 1] << 8));
                    sum += (double) s * s;
                }
            } else {
                for (int i = 0; i < len; i++, samples++) {
                    // 8-bit samples are unsigned around 128; centring and shifting by 8 puts them
                    // on the 16-bit scale.
                    int s = ((buf[i] & 0xFF) - 128) << 8;
                    sum += (double) s * s;
                }
            }
            // RMS over all channels together, e.g. samples 3000 and -4000 give sqrt((9e6+16e6)/2)
            // = 3535.
            mFrameGains[frame] = samples == 0 ? 0 : (int) Math.sqrt(sum / samples);
            if (frame % 64 == 0 && !keepGoing((double) frame / mNumFrames)) {
                // On a stop the frame just computed is kept and the count shrinks to the gains
                // filled so far.
                mNumFrames = frame + 1;
                break;
            }
        }
    }

    @Override
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int frameBytes = frameBytes();
        // Start and length are clamped to the data, so frames out of range give a shorter or empty
        // data chunk.
        long start = Math.min((long) Math.max(0, startFrame) * frameBytes, mDataLength);
        long length = Math.max(0, Math.min((long) numFrames * frameBytes, mDataLength - start));
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the 36 header bytes after this field plus the data.
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + length)).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) mChannels)
                .putInt(mSampleRate).putInt(mSampleRate * mChannels * mBitsPerSample / 8)
                .putShort((short) (mChannels * mBitsPerSample / 8)).putShort((short) mBitsPerSample);
        header.put("data".getBytes("US-ASCII")).putInt((int) length);
        try (RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
             FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(header.array());
            in.seek(mDataOffset + start);
            byte[] buf = new byte[8192];
            for (long left = length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                // Stops early at the end of the input file.
                if (n < 0) break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    @Override
    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }
}
