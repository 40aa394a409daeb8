/*
 * Creates and activates a media session for the service and forwards its transport callbacks to
 * the service's play, pause, skip, stop and seek methods. The service calls updateSession when the
 * song or playback changes, which republishes metadata and state so notifications and controllers
 * show the current song. Nothing here releases the session.
 */
package com.ak41.mp3player.service;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ak41.mp3player.data.model.Song;

/**
 * Holds the media session the notification's MediaStyle shows, keeps its metadata and playback
 * state in step with the service, and turns transport controls from a headset or another
 * controller into the service's own calls.
 */
public class MediaSessionTracker {
    /**
     * The actions offered to controllers; each has a matching callback below.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    public final MediaSessionCompat mMediaSession;
    private final MusicPlayerService mService;

    public MediaSessionTracker(MusicPlayerService service) {
        mService = service;
        mMediaSession = new MediaSessionCompat(service.getApplicationContext(), "MusicPlayerService");
        mMediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                // Play only reaches the service when it is not already playing.
                if (!mService.isPlay()) {
                    mService.playSong();
                }
            }

            @Override
            public void onPause() {
                mService.pauseSong();
            }

            @Override
            public void onSkipToNext() {
                // Skips act only while the service is marked running.
                if (MusicPlayerService.isServiceRunning) {
                    mService.next();
                }
            }

            @Override
            public void onSkipToPrevious() {
                if (MusicPlayerService.isServiceRunning) {
                    mService.priveSong();
                }
            }

            @Override
            public void onStop() {
                mService.stopServiceAndCloseNotification();
            }

            @Override
            public void onSeekTo(long pos) {
                // Session positions are long milliseconds; the service takes an int.
                mService.seekMusic((int) pos);
            }
        });
        mMediaSession.setActive(true);
    }

    public void updateSession(Song song, boolean playing, int position) {
        // A null song keeps the previous metadata and updates only the state.
        if (song != null) {
            long duration = -1;
            try {
                // A missing duration or one that is not a whole number stays -1.
                duration = Long.parseLong(song.duration);
            } catch (Exception ignored) {
            }
            mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                    .build());
        }
        // Speed 1 while playing and 0 when paused lets controllers move the shown position on from
        // the one given.
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        position, playing ? 1f : 0f)
                .build());
    }
}
