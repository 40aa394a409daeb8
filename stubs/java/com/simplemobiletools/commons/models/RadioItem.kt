// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.models.RadioItem).
package com.simplemobiletools.commons.models

data class RadioItem(val id: Int, val title: String, val value: Any = id)
