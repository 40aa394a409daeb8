/*
 * Hands its VisualizerFullView to the bound MusicPlayerService, which sets it up at once when a
 * player already exists. For users who are not pro, and only when consent allows ads, a native ad
 * is loaded and shown over the page with a hide button. The view is registered with the service on
 * connect and taken back in onDestroyView, where the service is unbound.
 */
package com.ak41.mp3player.ui.fragment.tab_player.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ak41.mp3player.R
import com.ak41.mp3player.floater.SharedClickListener
import com.ak41.mp3player.gdpr.CMPUtils
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.widget.visualizer.VisualizerFullView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.melrovik.nativeadsbig.TemplateView
import com.simplemobiletools.commons.extensions.getBaseConfig

/**
 * The player's visualizer page. The service draws the playing song's spectrum into
 * visualizerFullView. For users who are not pro, a native ad may cover it until the hide button
 * is tapped.
 */
class FragmentVisualizer : Fragment() {
    lateinit var native_view: TemplateView
    lateinit var imvHideAds: ImageView
    lateinit var visualizerFullView: VisualizerFullView
    var musicPlayerService: MusicPlayerService? = null
    var mBound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val service = (binder as MusicPlayerService.MusicServiceBinder).service
            musicPlayerService = service
            // visualizerFullView was found in onViewCreated before bindService was called, so the
            // lateinit field is set by the time this runs.
            service.visualizerFullView = visualizerFullView
            mBound = true
            // With no player yet, the setup call is skipped.
            if (service.player != null) {
                service.setUpVissualizerFullView()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_visualizer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        native_view = view.findViewById(R.id.native_view)
        imvHideAds = view.findViewById(R.id.imvHideAds)
        visualizerFullView = view.findViewById(R.id.visualizerFullView)
        imvHideAds.setOnClickListener(SharedClickListener(this, 2))
        // No ad request is made for pro users or when CMPUtils says ads may not be shown.
        if (!requireContext().getBaseConfig().isPro && CMPUtils(requireActivity()).canShowAds()) {
            AdLoader.Builder(requireContext(), getString(R.string.ads_native))
                .forNativeAd { nativeAd ->
                    if (view.isAttachedToWindow) {
                        native_view.setNativeAd(nativeAd)
                        native_view.visibility = View.VISIBLE
                        imvHideAds.visibility = View.VISIBLE
                    }
                }
                .build()
                .loadAd(AdRequest.Builder().build())
        }
        // Bound after the views are found, so onServiceConnected never sees uninitialized fields.
        requireActivity().bindService(
            Intent(requireContext(), MusicPlayerService::class.java), connection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onDestroyView() {
        if (mBound) {
            // Takes the view back only if the service still holds this one, then unbinds. mBound
            // stops a second unbind.
            if (musicPlayerService?.visualizerFullView === visualizerFullView) musicPlayerService!!.visualizerFullView = null
            requireActivity().unbindService(connection)
            mBound = false
        }
        super.onDestroyView()
    }
}
