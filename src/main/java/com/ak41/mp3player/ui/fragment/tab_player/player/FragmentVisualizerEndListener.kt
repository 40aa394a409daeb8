/*
 * Runs when the ad's fade-out ends, hiding the ad and showing the visualizer it covered.
 */
package com.ak41.mp3player.ui.fragment.tab_player.player

import android.animation.Animator
import android.view.View
import com.daimajia.androidanimations.library.YoYo

/**
 * Ends the native ad's fade-out on the visualizer page: the ad is hidden and the visualizer shows
 * again.
 */
class FragmentVisualizerEndListener(private val fragment: FragmentVisualizer) : YoYo.AnimatorCallback {
    override fun call(animator: Animator) {
        fragment.native_view.visibility = View.GONE
        fragment.visualizerFullView.visibility = View.VISIBLE
    }
}
