// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.extensions, Context.kt):
// the app's settings object, reached as `baseConfig`, and in the getter forms its callers use.
@file:JvmName("ContextKt")

package com.simplemobiletools.commons.extensions

import android.content.Context
import com.simplemobiletools.commons.helpers.BaseConfig

val Context.baseConfig: BaseConfig get() = BaseConfig.newInstance(this)

@JvmName("getBaseConfigOfReceiver")
fun Context.getBaseConfig(): BaseConfig = baseConfig

@JvmName("getBaseConfigOf")
fun getBaseConfig(context: Context): BaseConfig = context.baseConfig
