// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.models.MyTheme).
package com.simplemobiletools.commons.models

data class MyTheme(val nameId: Int, val textColor: Int, val backgroundColor: Int)
