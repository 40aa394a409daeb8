/*
 * Pairs a boolean reset flag with an activity name string, both public fields set by the
 * constructor.
 */
package com.ak41.mp3player.bus;

public final class ResetActivity {

    public boolean isReset;
    public String nameActivity;

    public ResetActivity(boolean isReset,  String nameActivity) {
        this.isReset = isReset;
        this.nameActivity = nameActivity;
    }
}
