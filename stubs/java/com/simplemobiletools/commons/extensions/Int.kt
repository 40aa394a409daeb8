// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.extensions, Int.kt).
@file:JvmName("IntKt")

package com.simplemobiletools.commons.extensions

import android.graphics.Color
import com.simplemobiletools.commons.helpers.DARK_GREY

/** The colour to draw on top of this one: DARK_GREY on light colours, white on dark ones. */
fun Int.getContrastColor(): Int {
    val y = (299 * Color.red(this) + 587 * Color.green(this) + 114 * Color.blue(this)) / 1000
    return if (y >= 149 && this != Color.BLACK) DARK_GREY else Color.WHITE
}
