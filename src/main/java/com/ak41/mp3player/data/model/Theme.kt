/*
 * A selectable background theme for a list of choices. isSelected marks the current one and starts
 * false.
 */
package com.ak41.mp3player.data.model

/** A background theme: id is its drawable resource id. */
class Theme(val id: Int) {
    var isSelected = false
}
