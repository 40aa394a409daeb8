/*
 * Event holding one disconnect flag, which defaults to true.
 */
package com.ak41.mp3player.bus

data class DisconnectBluetooth(
    @JvmField var disconnect: Boolean = true
)
