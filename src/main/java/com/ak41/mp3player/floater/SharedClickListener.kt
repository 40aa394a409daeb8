/*
 * Lets three screens share one click listener class, choosing the action by the classId given at
 * construction. For the floating window, it packs the current video id, duration, title and play
 * state into an Intent for YoutubePlayerActivity and launches it through a PendingIntent. For the
 * reset-time dialog, it closes the dialog. For the visualizer, it fades out native_view and hides
 * imvHideAds.
 */
package com.ak41.mp3player.floater

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import com.ak41.mp3player.ui.activity.YoutubePlayerActivity
import com.ak41.mp3player.ui.dialog.DialogResetTime
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentVisualizer
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentVisualizerEndListener
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

/**
 * One click listener type that dispatches on classId. target must match: 0 is FloatingWindow, 1 is
 * DialogResetTime, and any other value is FragmentVisualizer. A mismatch throws
 * ClassCastException.
 */
internal class SharedClickListener(
    private val `target`: Any,
    private val classId: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            // This branch does the same as the expand button in FloatingWindow.
            0 -> {
                val window = target as FloatingWindow
                val intent = Intent(window.applicationContext, YoutubePlayerActivity::class.java)
                intent.putExtra("create_float", false)
                intent.putExtra("id_video", window.videoId)
                intent.putExtra("video_duration", window.videoDuration)
                intent.putExtra("title_video", window.titleVideo)
                intent.putExtra("video_isplay", window.isPlaying)
                // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent already
                // held by the system has its extras replaced, so the latest video state is what
                // gets sent.
                val pendingIntent = PendingIntent.getActivity(window.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                try {
                    window.setupYoutubePlayerFullWidth(false)
                    // If the PendingIntent was cancelled, send throws CanceledException, which is
                    // only printed; setupYoutubePlayerFullWidth has already run by then.
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val dialogResetTime = target as DialogResetTime
                dialogResetTime.mDialog.dismiss()
            }
            else -> {
                val visualizer = target as FragmentVisualizer
                // repeat(0) plays the 300 ms fade once; when it ends,
                // FragmentVisualizerEndListener receives the visualizer.
                YoYo.with(Techniques.FadeOut).duration(300).repeat(0)
                    .onEnd(FragmentVisualizerEndListener(visualizer))
                    .playOn(visualizer.native_view)
                // This is hidden at once, not after the fade ends.
                visualizer.imvHideAds.visibility = View.GONE
            }
        }
    }
}
