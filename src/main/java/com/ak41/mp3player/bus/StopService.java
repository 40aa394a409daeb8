/*
 * Wraps one public boolean, stop, assigned by the constructor.
 */
package com.ak41.mp3player.bus;

public final class StopService {

    public boolean stop;

    public StopService(boolean stop) {
        this.stop = stop;
    }
}
