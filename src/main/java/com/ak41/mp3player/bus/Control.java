/*
 * Wraps one public String, event, given at construction and left mutable.
 */
package com.ak41.mp3player.bus;

public final class Control {
    public String event;

    public Control(String event) {
        this.event = event;
    }
}
