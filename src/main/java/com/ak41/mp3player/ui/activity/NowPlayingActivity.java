/*
 * Lists the songs queued in MusicPlayerService and lets the user jump to one of them. onCreate
 * binds to the service, and the adapter and list are set up only in onServiceConnected, which
 * reads the service's song list and current position and scrolls there. A tap writes the new
 * position into the service, stops playback and calls setDataSource2 for that position. The
 * connection is released on back navigation and again on destroy; each attempt is guarded by
 * mBound and wrapped in a catch.
 */
package com.ak41.mp3player.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.NowPlayingAdapter;
import com.ak41.mp3player.base.BaseActivity;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.listener.OnItemSongClickListener;
import com.ak41.mp3player.service.MusicPlayerService;

import java.util.ArrayList;

public class NowPlayingActivity extends BaseActivity implements OnItemSongClickListener {

    @BindView(R.id.rv_now_playing)
    RecyclerView rv_nowPlaying;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public int position;
    private MusicPlayerService musicPlayerService;
    /**
     * This is the same list object as the service's lstAudio, not a copy.
     */
    public ArrayList<Song> lstAudioPlay;
    public boolean mBound = false;
    private NowPlayingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_now_playing);
        ButterKnife.bind(this);

        // BIND_AUTO_CREATE starts the service if it is not running. Binding completes
        // asynchronously, so everything that needs the service waits for onServiceConnected.
        bindService(new Intent(this, MusicPlayerService.class), connection, BIND_AUTO_CREATE);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (mBound) {
            try {
                // mBound stays true after this call, so onDestroy may unbind again; the empty
                // catch absorbs the exception Android throws for a connection that is no longer
                // registered.
                unbindService(connection);
            } catch (Exception e) {
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Clears the adapter's listener so the adapter no longer references this activity
            // after destroy.
            adapter.mOnItemClickListener = null;
        }
        if (mBound) {
            try {
                unbindService(connection);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }


    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to MusicPlayerService, cast the IBinder and get the service instance
            MusicPlayerService.MusicServiceBinder binder = (MusicPlayerService.MusicServiceBinder) service;
            musicPlayerService = binder.getService();
            mBound = true;
            lstAudioPlay = musicPlayerService.lstAudio;
            position = musicPlayerService.getSongPos();

            adapter = new NowPlayingAdapter(NowPlayingActivity.this, lstAudioPlay, NowPlayingActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(NowPlayingActivity.this);
            rv_nowPlaying.setLayoutManager(layoutManager);
            rv_nowPlaying.setHasFixedSize(true);
            rv_nowPlaying.setAdapter(adapter);
            rv_nowPlaying.scrollToPosition(position);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this only when the service is lost unexpectedly, not after
            // unbindService.
            mBound = false;
        }
    };

    @Override
    public void onItemSongClick(ArrayList<Song> listSongClick, int posSongClick) {
        // musicPlayerService is already set when a tap is possible, because the adapter is created
        // only in onServiceConnected. songPos is written before stopSong and setDataSource2 run.
        musicPlayerService.songPos = posSongClick;
        musicPlayerService.stopSong();
        musicPlayerService.setDataSource2(posSongClick);

    }

    @Override
    public void onMoreClick(Song song, int posSongClick, View view) {

    }
}
