/*
 * Shows the saved playlists in a list and runs play, play-next, queue and shuffle on a chosen
 * playlist's songs through a bound MusicPlayerService. onCreateView loads the playlist rows into
 * lstPlaylist, hands that same list object to PlaylistAdapter and binds the service. The service
 * instance is usable only after onServiceConnected. A more-menu action enters onClickActionMore,
 * which fills lstAudio from a track loader or a playlist table and then applies the stored mAction
 * in setAction. Dialog callbacks and EventBus events edit or rebuild the list, and a deleted song
 * is removed from every playlist table.
 */
package com.ak41.mp3player.ui.fragment.tab_main.playlist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.PlaylistAdapter;
import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.base.BaseFragment;
import com.ak41.mp3player.bus.CreatePlaylist;
import com.ak41.mp3player.bus.NotifyDeleteMusic;
import com.ak41.mp3player.data.loader.TrackLoader;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.HideAlbumDatabaseHelper;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListPlayedSatusSqliteHelper;
import com.ak41.mp3player.database.SongListPlayedStatusDao;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.listener.OnFavoriteClickListener;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.ArrangementPlaylistActivity;
import com.ak41.mp3player.ui.activity.EqualizerActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;
import com.ak41.mp3player.ui.dialog.DialogFavorite;
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener;
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner;
import com.ak41.mp3player.utils.InterstitialAds;
import com.ak41.mp3player.utils.ViewUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This one instance is passed as the callback to PlaylistAdapter, DialogFavorite and TrackLoader,
 * so their results all come back into the methods below.
 */
public class FragmentPlaylist extends BaseFragment implements DialogFavoriteListener, OnFavoriteClickListener, DialogFavorite.onCallbackMore, SongListenner {

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.rv_favorite)
    RecyclerView rv_favorite;
    @BindView(R.id.btn_add_new_playlist)
    ConstraintLayout btn_add_new_playlist;
    private FavoriteSqliteHelper sqliteHelper;
    private PlaylistAdapter adapter;
    private ArrayList<Favorite> lstPlaylist;
    private FavoriteDao favoriteDao;
    public DialogFavorite dialogFavorite;
    private ArrayList<Song> lstAudio = new ArrayList<>();
    private TrackLoader trackLoader;
    /**
     * Holds the last requested action so that onAudioLoadedSuccessful, which runs after the
     * recently-added tracks load, can still apply it.
     */
    String mAction = "";

    public FragmentPlaylist() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_playlist, container, false);
        ButterKnife.bind(this, v);
        // onCreateView runs on the main thread, so this block runs at once, before bindService.
        // getFavoritePlaylist has to come first because it creates lstPlaylist and dialogFavorite,
        // which the adapter and onClick rely on.
        mActivity.runOnUiThread(() -> {
            rv_favorite.setHasFixedSize(true);
            rv_favorite.setLayoutManager(new LinearLayoutManager(getContext()));
            getFavoritePlaylist();

            adapter = new PlaylistAdapter(getContext(), FragmentPlaylist.this);
            // The adapter gets the same list object, not a copy. Removals made through
            // adapter.lstFavorite therefore also shrink lstPlaylist, which onDeleteSong iterates.
            adapter.lstFavorite = lstPlaylist;
            rv_favorite.setAdapter(adapter);
        });

        Intent intent = new Intent(getContext(), MusicPlayerService.class);
        // BIND_AUTO_CREATE starts the service if needed. musicPlayerService stays null until
        // onServiceConnected stores it.
        getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding is tried only after a successful connection, and any exception from
        // unbindService is swallowed.
        if (mBound)
            try {
                getContext().unbindService(connection);
            } catch (Exception e) {

            }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void deletePlaylistDone(int position) {
        // position must index an existing row. A position outside the list makes remove throw.
        adapter.lstFavorite.remove(position);
        adapter.notifyItemRemoved(position);
        // The range update makes the rows after the removed one rebind, so their positions stay
        // current.
        adapter.notifyItemRangeChanged(position, adapter.lstFavorite.size());
    }

    @Override
    public void onUpdatePlaylist(int position, Favorite favorite) {
        Log.e("Plalist", "onUpdatePlaylist");
        adapter.lstFavorite.set(position, favorite);
        // The two-argument notifyItemChanged takes its second argument as a change payload, so the
        // last-index value is handed to the adapter's bind as a payload, not as a count.
        adapter.notifyItemChanged(position, adapter.lstFavorite.size() - 1);
        rv_favorite.scrollToPosition(position);
    }

    @OnClick(R.id.btn_add_new_playlist)
    public void onClick() {
        // Repeat taps within the click guard's window are ignored, so only one create dialog
        // opens.
        if (ViewUtils.isDoubleClick()) {
            return;
        }
        // The create dialog is opened with position 0 and no song.
        dialogFavorite.isShowAds = true;
        dialogFavorite.showDialogCreateFavorite(0, null);
    }

    @Override
    public void onCreateNewPlaylist(Favorite favorite) {

    }

    @Override
    public void onCreatePlaylistFromDialog(Song song) {
        dialogFavorite.showDialogAddSong(song, false);
    }

    public long mLastClickTime;

    /**
     * Loads the chosen playlist's songs into lstAudio, then applies action to them. Three reserved
     * favorite_id values pick a built-in source; any other id reads that playlist's own song
     * table.
     */
    public void onClickActionMore(String action, Favorite playlist) {
        mAction = action;
        if (playlist.favorite_id.equals("playlist_recently_added")) {
            trackLoader = new TrackLoader(FragmentPlaylist.this, getContext());
            trackLoader.sortorder = "date_added DESC";
            trackLoader.filterDateAdded();
            // Unlike the other branches, this one does not call setAction itself.
            // onAudioLoadedSuccessful receives the loaded list and applies mAction.
            trackLoader.loadInBackground();
        } else if (playlist.favorite_id.equals("playlist_last_played")) {
            SongListPlayedSatusSqliteHelper sqliteHelper = new SongListPlayedSatusSqliteHelper(getContext());
            // The last-played list reads the played-status table newest first, capped at 30 rows;
            // most-played below uses the same table ordered by play count.
            sqliteHelper.SQL_QUERRY = "TIME DESC ";
            sqliteHelper.LIMIT = " 30";
            SongListPlayedStatusDao favoriteDao = new SongListPlayedStatusDao(sqliteHelper);
            lstAudio = favoriteDao.getAllFavoriteSong();
            setAction(mAction);
        } else if (playlist.favorite_id.equals("playlist_most_played")) {
            SongListPlayedSatusSqliteHelper sqliteHelper = new SongListPlayedSatusSqliteHelper(getContext());
            sqliteHelper.SQL_QUERRY = "COUNT DESC ";
            sqliteHelper.LIMIT = " 30";
            SongListPlayedStatusDao favoriteDao = new SongListPlayedStatusDao(sqliteHelper);
            lstAudio = favoriteDao.getAllFavoriteSong();
            setAction(mAction);
        } else {
            // A user playlist's songs live in a table chosen by its favorite_id.
            SongListSqliteHelper sqliteHelper = new SongListSqliteHelper(getContext(), playlist.favorite_id);
            SongListDao favoriteDao = new SongListDao(sqliteHelper);
            lstAudio = favoriteDao.getAllFavoriteSong();
            setAction(mAction);
        }
    }


    @Override
    public void onAudioLoadedSuccessful(ArrayList<Song> lstAudio) {
        // Replaces lstAudio with the loader's list before running the action that was stored when
        // the menu item was chosen.
        FragmentPlaylist.this.lstAudio = lstAudio;
        setAction(mAction);
    }


    public void setAction(String action) {
        // An empty playlist shows a toast and returns before any service call, so no action runs
        // on zero songs.
        if (lstAudio.size() < 1) {
            Toasty.info(getContext(), getString(R.string.play_list_empty)).show();
            return;
        }

        // An action string matching none of the four keys falls through and does nothing.
        if (action.equals("key_play")) {
            musicPlayerService.playSong(lstAudio);
            startPlayerActivity();
        } else if (action.equals("key_play_next")) {
            // Play-next inserts after the current song only while the service is running.
            // Otherwise it starts playback of the list, the same as key_play.
            if (MusicPlayerService.isServiceRunning) {
                musicPlayerService.addSongToNext(lstAudio);
            } else {
                musicPlayerService.playSong(lstAudio);
                startPlayerActivity();
            }
        } else if (action.equals("key_add_to_queue")) {
            // Adding to the queue needs a running service. If none is running, only a toast is
            // shown and nothing is queued.
            if (MusicPlayerService.isServiceRunning) {
                musicPlayerService.addToQueue(lstAudio);
            } else {
                Toasty.info(getContext(), getString(R.string.play_song)).show();
            }
        } else if (action.equals("key_shuffle")) {
            musicPlayerService.shuffleMusic(lstAudio);
            startPlayerActivity();
        }

    }

    /**
     * Stops the current song, sends the service its set-data action with startService, and then
     * opens PlayerActivity. The play and shuffle branches call this after handing the new list to
     * the service.
     */
    public void startPlayerActivity() {
        musicPlayerService.stopSong();
        Intent intent = new Intent(getContext(), MusicPlayerService.class);
        intent.setAction("com.xturn.mp3equalizer.ACTION.SETDATAPLAYER");
        getContext().startService(intent);
        Intent it = new Intent(getContext(), PlayerActivity.class);
        startActivity(it);
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Each call makes a new helper, dialog and DAO and replaces lstPlaylist with a new list from
     * the database. An adapter made before the call still holds the old list.
     */
    private void getFavoritePlaylist() {
        sqliteHelper = new FavoriteSqliteHelper(getContext());
        dialogFavorite = new DialogFavorite(getContext(), this);
        favoriteDao = new FavoriteDao(sqliteHelper);
        lstPlaylist = favoriteDao.getPlaylist();
    }

    MusicPlayerService musicPlayerService;
    boolean mBound = false;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be MusicPlayerService's own MusicServiceBinder.
            // mBound is set only after the service reference is stored.
            MusicPlayerService.MusicServiceBinder binder = (MusicPlayerService.MusicServiceBinder) service;
            musicPlayerService = binder.getService();
            musicPlayerService.initAdapterControlFrgSong();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }


    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_arrangement) {
            Intent intent = new Intent(getContext(), ArrangementPlaylistActivity.class);
            getActivity().startActivity(intent);
        } else if (item.getItemId() == R.id.nav_equalizer) {
            // The equalizer screen opens from the ad's completion callback, not straight away. The
            // lambda returns null because the callback must return a value.
            InterstitialAds.getInstance().showInterstitial(requireActivity(), () -> {
                startActivity(new Intent(getContext(), EqualizerActivity.class));
                return null;
            });

        }
        // Returns false for every item, so no selection is reported as consumed.
        return false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tab, menu);
    }

    /**
     * As a sticky subscriber on the main thread, this also receives the last posted CreatePlaylist
     * when it registers. It rebuilds the list and the adapter from the database.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCreatePlaylist(CreatePlaylist createPlaylist) {
        mActivity.runOnUiThread(() -> {
            rv_favorite.setHasFixedSize(true);
            rv_favorite.setLayoutManager(new LinearLayoutManager(getContext()));
            getFavoritePlaylist();

            adapter = new PlaylistAdapter(getContext(), FragmentPlaylist.this);
            adapter.lstFavorite = lstPlaylist;
            rv_favorite.setAdapter(adapter);
        });
    }

    // Removes the deleted song from every playlist table
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteSong(NotifyDeleteMusic deleteMusic) {
        Song song = deleteMusic.song;

        // Goes through lstPlaylist, the list shared with the adapter, so playlists already removed
        // from the screen are not visited.
        for (int i = 0; i < lstPlaylist.size(); i++) {
            SongListSqliteHelper sqliteHelper = new SongListSqliteHelper(getContext(), lstPlaylist.get(i).favorite_id);
            ArrayList<Long> listArtistID = new ArrayList<>();
            ArrayList<Long> listAlbumID = new ArrayList<>();

            String TABLE_NAME = sqliteHelper.TABLE_NAME;
            HideArtistDatabaseHelper artistDatabaseHelper = new HideArtistDatabaseHelper(BaseApplication.application);
            HideAlbumDatabaseHelper albumDatabaseHelper = new HideAlbumDatabaseHelper(BaseApplication.application);
            BlockFolderHelper blockFolderHelper = new BlockFolderHelper(BaseApplication.application);

            for (int artist = 0; artist < artistDatabaseHelper.getList().size(); artist++) {
                listArtistID.add(artistDatabaseHelper.getList().get(artist).id);
            }
            for (int album = 0; album < albumDatabaseHelper.getList().size(); album++) {
                listAlbumID.add(albumDatabaseHelper.getList().get(album).id);
            }

            SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();
            // The song path is passed as a bound argument for the ? placeholder, so quotes or
            // other special characters in a path cannot change the WHERE clause. Every row with
            // that exact path is deleted.
            sqLiteDatabase.delete(TABLE_NAME, "SONG_PATH = ?", new String[]{song.mSongPath});
        }

    }
}
