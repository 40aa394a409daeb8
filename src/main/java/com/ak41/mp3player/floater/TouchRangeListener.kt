package com.ak41.mp3player.floater

import com.ak41.mp3player.listener.OnTouchRangeListener

// Set on the close view; closing itself is handled in FloatingWindow's touch listener
open class TouchRangeListener(val window: FloatingWindow) : OnTouchRangeListener
