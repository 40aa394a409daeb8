/*
 * A single callback invoked to continue after an ad step.
 */
package com.ak41.mp3player.ui.activity

/** Runs a drawer action once the full-screen ad (if any) is done. */
interface FullMenuAdCallback {
    fun adCallback()
}
