package com.ak41.mp3player.ui.activity

import com.ak41.mp3player.adapter.SuggestionAdapter

/** SuggestionAdapter's row tap: the adapter searches online through [activity]. */
class SuggestionClickListener(@JvmField val activity: MainActivity) : SuggestionAdapter.OnClickSuggestion
