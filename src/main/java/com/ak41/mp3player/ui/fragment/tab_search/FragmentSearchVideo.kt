/*
 * Shows the video site in a web view and turns a watch page into a floating player. onCreateView
 * sets up the web view and loads lastUrl. setSearchView builds a results address and passes it to
 * loadLink1, which records it as lastUrl before loading, so the refresh button repeats the last
 * attempt. Whenever a page reports its title, openVideo checks whether the address is a watch page
 * and, if so, starts the FloatingWindow service. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ak41.mp3player.ui.fragment.tab_search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.ak41.mp3player.databinding.FragmentSearchVideoBinding
import com.ak41.mp3player.floater.FloatingWindow
import java.net.URLEncoder

/**
 * The online page of MainActivity's search: the video site's results for the typed text in a web
 * view. Opening a video plays it in the floating window.
 */
class FragmentSearchVideo : Fragment() {
    private var binding: FragmentSearchVideoBinding? = null
    /**
     * Outlives the view, so an address given while no view exists is loaded when onCreateView
     * runs.
     */
    private var lastUrl: String = homeUrl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSearchVideoBinding.inflate(inflater, container, false)
        binding = b
        b.webViewSearchVideo.settings.javaScriptEnabled = true
        // A watch page's title is the video's title, known once the page has it.
        b.webViewSearchVideo.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                // Every title change is passed on, and the return value is dropped. openVideo
                // itself returns false for addresses without watch and a v parameter, so results
                // pages cause nothing here.
                openVideo(view.url ?: "", title ?: "")
            }
        }
        b.webViewSearchVideo.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed main page shows the error text and the retry button. Failures of
                // images or scripts inside a page are ignored.
                if (request.isForMainFrame) {
                    b.tvError.visibility = View.VISIBLE
                    b.btnRefresh.visibility = View.VISIBLE
                }
            }
        }
        b.btnRefresh.setOnClickListener { loadLink1(lastUrl) }
        loadLink1(lastUrl)
        return b.root
    }

    /** Loads the results page for [text]; a blank text leaves the page as it is. */
    fun setSearchView(text: String) {
        val query = text.trim()
        if (query.isEmpty()) return
        // URLEncoder turns spaces into plus signs, so "lo fi" is appended as lo+fi. The query is
        // trimmed first, so "  lo fi " gives the same address.
        loadLink1(searchUrl + URLEncoder.encode(query, "UTF-8"))
    }

    fun loadLink1(url: String) {
        lastUrl = url
        // lastUrl is set before this check, so a call made while the view is gone is still
        // remembered for the next onCreateView.
        val b = binding ?: return
        // The error views are hidden before each load. The client's onReceivedError shows them
        // again if this load fails too.
        b.tvError.visibility = View.GONE
        b.btnRefresh.visibility = View.GONE
        b.webViewSearchVideo.loadUrl(url)
    }

    /**
     * A watch address (…watch?v=ID) starts FloatingWindow with the video's id and title; without
     * the overlay permission its settings page opens first.
     */
    fun openVideo(url: String, title: String): Boolean {
        val id = Uri.parse(url).getQueryParameter("v")
        // For an address ending in watch?v=abc the id is abc. A results page has no v parameter
        // and gives false.
        if (!url.contains("watch") || id.isNullOrEmpty()) return false
        // A fragment that is no longer attached has no context, and the call is then refused.
        val context = context ?: return false
        if (!Settings.canDrawOverlays(context)) {
            startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            )
            // No video starts in this case, but true still reports the address as handled.
            return true
        }
        val intent = Intent(context, FloatingWindow::class.java)
        intent.putExtra("id_video", id)
        intent.putExtra("title_video", title)
        intent.putExtra("PLAY_POPUP", true)
        context.startService(intent)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views go. After this, loadLink1 only records the address.
        binding = null
    }

    companion object {
        /** The video site's addresses; a run may point them at a local stand-in server. */
        @JvmField
        var homeUrl: String = System.getProperty("mp3player.video.home", "https://m.youtube.com")!!

        @JvmField
        var searchUrl: String =
            System.getProperty("mp3player.video.search", "https://m.youtube.com/results?search_query=")!!
    }
}
