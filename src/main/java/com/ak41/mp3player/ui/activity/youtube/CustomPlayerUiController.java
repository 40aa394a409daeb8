/*
 * Drives a loading overlay drawn over a YouTube player. The constructor finds the panel and the
 * progress bar inside playerUi. Later player events hide the bar and make the panel transparent.
 * The constructor adds a YouTubePlayerTracker to the player but does not add this controller, so
 * these callbacks only run once this object is registered as a listener.
 */
package com.ak41.mp3player.ui.activity.youtube;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ak41.mp3player.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

public final class CustomPlayerUiController extends AbstractYouTubePlayerListener {
    public final View playerUi;
    public View panel, progressbar;
    public Context context;

    public CustomPlayerUiController(Context context, View playerUi, YouTubePlayer player) {
        this.playerUi = playerUi;
        this.context = context;

        // No reference to the tracker is kept, so its recorded state cannot be read from this
        // class.
        player.addListener(new YouTubePlayerTracker());
        panel = playerUi.findViewById(R.id.panel);
        progressbar = playerUi.findViewById(R.id.progresBar);

    }

    @Override
    public final void onReady(@NonNull YouTubePlayer youTubePlayer) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public final void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {

        // Playing, paused, cued and buffering all clear the panel background. Every other state
        // keeps whatever colour the panel already has.
        if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.PAUSED || state == PlayerConstants.PlayerState.VIDEO_CUED)
            panel.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        else if (state == PlayerConstants.PlayerState.BUFFERING) {
            panel.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

    }

    @Override
    public final void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {
        // Any reported loading progress hides the bar, even a fraction of 0.
        progressbar.setVisibility(View.GONE);
    }

}
