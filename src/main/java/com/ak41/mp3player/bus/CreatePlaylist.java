/*
 * Empty marker type with no fields; only its type carries meaning.
 */
package com.ak41.mp3player.bus;

public final class CreatePlaylist {
}
