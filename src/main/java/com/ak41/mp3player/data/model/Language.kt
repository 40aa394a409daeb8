package com.ak41.mp3player.data.model

/** A language choice: an empty languageCode means the system default. */
class Language(val languageCode: String, val languageName: String)
