// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.extensions, View.kt):
// a click listener that lets through one click per second, so a double tap acts once.
@file:JvmName("ViewKt")

package com.simplemobiletools.commons.extensions

import android.os.SystemClock
import android.view.View

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= 1000L) {
            lastClick = now
            onSafeClick(it)
        }
    }
}
