/*
 * Defines the frame-based sound file that the waveform and ringtone saving work from: a subclass
 * reads a file into a frame count, one gain per frame and its sample format, then writes any run
 * of frames back out. create checks that the file exists, picks a subclass by extension, attaches
 * the progress listener and reads the file before returning it. Readers call keepGoing as they go
 * so the listener can stop them.
 */
package com.ak41.mp3player.ringtone.soundfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file read frame by frame without decoding more than needed: the frames' loudness
 * (gains) for the waveform, and their byte ranges, so a run of frames can be written out as a
 * new file of the same kind. create() picks the reader by the file's extension (mp3, wav).
 */
public abstract class CheapSoundFile {

    public interface ProgressListener {
        /** Reports the fraction read so far; returning false stops reading. */
        boolean reportProgress(double fractionComplete);
    }

    protected ProgressListener mProgressListener;
    protected File mInputFile;
    protected int mNumFrames;
    /**
     * Empty until a file is read, so getFrameGains never returns null on a new object.
     */
    protected int[] mFrameGains = new int[0];
    protected int mSampleRate;
    protected int mChannels;

    /**
     * Reads the file at fileName; null when its kind is not one this class reads.
     *
     * @throws FileNotFoundException when there is no such file
     */
    public static CheapSoundFile create(String fileName, ProgressListener progressListener)
            throws IOException {
        File f = new File(fileName);
        if (!f.exists()) throw new FileNotFoundException(fileName);
        // Locale.ROOT makes the lower-casing independent of the device language, so .MP3 matches
        // too.
        String name = f.getName().toLowerCase(Locale.ROOT);
        CheapSoundFile soundFile;
        if (name.endsWith(".mp3")) {
            soundFile = new CheapMP3();
        } else if (name.endsWith(".wav")) {
            soundFile = new CheapWAV();
        } else {
            return null;
        }
        // Set before ReadFile so progress reports start with the first frames.
        soundFile.mProgressListener = progressListener;
        soundFile.ReadFile(f);
        return soundFile;
    }

    /** Tells the listener, if any; false means stop reading. */
    protected boolean keepGoing(double fraction) {
        // With no listener, reading always goes on.
        return mProgressListener == null || mProgressListener.reportProgress(fraction);
    }

    public void ReadFile(File inputFile) throws IOException {
        // Subclasses call this first so WriteFile can reopen the source later.
        mInputFile = inputFile;
    }

    /** Writes numFrames frames, from startFrame on, as a file of the same kind. */
    public abstract void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException;

    public int getNumFrames() {
        return mNumFrames;
    }

    public abstract int getSamplesPerFrame();

    /** One loudness value per frame, on a scale of the file kind's own. */
    public int[] getFrameGains() {
        return mFrameGains;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    /** Byte offset in the file where a player can start at this frame, or -1 if none. */
    public int getSeekableFrameOffset(int frame) {
        return -1;
    }
}
