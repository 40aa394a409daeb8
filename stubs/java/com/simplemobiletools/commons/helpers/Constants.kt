// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.helpers constants).
package com.simplemobiletools.commons.helpers

/** 0xFF333333: the dark contrast colour for light backgrounds. */
const val DARK_GREY = -0xcccccd
