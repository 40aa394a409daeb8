// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.helpers.MyContextWrapper):
// wraps a context so its resources are read in English.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class MyContextWrapper(context: Context) : ContextWrapper(context) {
    fun wrap(context: Context): ContextWrapper {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.ENGLISH)
        return ContextWrapper(context.createConfigurationContext(config))
    }
}
