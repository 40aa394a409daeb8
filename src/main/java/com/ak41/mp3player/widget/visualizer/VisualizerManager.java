/*
 * Process-wide holder, reached through mVisualizerUtil, of the audio Visualizer and the objects
 * around it. releaseSession disables and releases the Visualizer and clears the field. captureFft
 * reads a fresh FFT from whatever Visualizer is set, and treats a missing, disabled or failing one
 * as no data.
 */
package com.ak41.mp3player.widget.visualizer;

import android.media.AudioManager;
import android.media.audiofx.Visualizer;

/**
 * Holds the one Visualizer on the player's audio session (set up by MusicPlayerService) and the
 * view that shows it.
 */
public class VisualizerManager {
    public static final VisualizerManager mVisualizerUtil = new VisualizerManager();
    public Visualizer mVisualizer;
    public VisualizerFullView mView;
    public AudioManager mAudioManager;

    /** Stops and frees the current Visualizer, so the next setup makes one for the new session. */
    public void releaseSession() {
        if (mVisualizer != null) {
            try {
                // The catch lets release still run when disabling throws.
                mVisualizer.setEnabled(false);
            } catch (IllegalStateException ignored) {
            }
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    /** The newest FFT capture, or null when no enabled Visualizer exists. */
    public byte[] captureFft() {
        // Read once into a local, so the checks and calls below all use the same object even if
        // the field changes meanwhile.
        Visualizer visualizer = mVisualizer;
        if (visualizer == null) return null;
        try {
            if (!visualizer.getEnabled()) return null;
            byte[] fft = new byte[visualizer.getCaptureSize()];
            return visualizer.getFft(fft) == Visualizer.SUCCESS ? fft : null;
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
