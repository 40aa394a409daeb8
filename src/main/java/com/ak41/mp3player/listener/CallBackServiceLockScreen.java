/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.ak41.mp3player.listener;

public interface CallBackServiceLockScreen {
}
