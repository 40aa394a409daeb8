/*
 * Holder for a named equalizer preset that EqualizerDao stores as one row, with slider1 to slider5
 * as the five band levels in order.
 */
package com.ak41.mp3player.data.model;

import java.io.Serializable;

/**
 * An equalizer preset: its name and the five band levels in millibels. Serializable, as
 * EqualizerActivity puts it in the service intent.
 */
public class CustomPreset implements Serializable {
    public String presetName;
    public int slider1;
    public int slider2;
    public int slider3;
    public int slider4;
    public int slider5;

    /**
     * All levels are 0 and the name is null until set.
     */
    public CustomPreset() {
    }

    /**
     * Takes the arguments in band order, lowest-numbered slider first.
     */
    public CustomPreset(String presetName, int slider1, int slider2, int slider3, int slider4, int slider5) {
        this.presetName = presetName;
        this.slider1 = slider1;
        this.slider2 = slider2;
        this.slider3 = slider3;
        this.slider4 = slider4;
        this.slider5 = slider5;
    }
}
