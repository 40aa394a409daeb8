/*
 * Shows the device's songs in a sortable, fast-scrolling list and hands playback to
 * MusicPlayerService. loadSongs runs TrackLoader on a worker thread, and onAudioLoadedSuccessful
 * then works on the UI thread: it copies the result into lstMusic, sorts it by the stored
 * preferences, feeds the adapter, binds the service and ends in runLayoutAnimation, which stops
 * the spinners and rebuilds the fast-scroll index. The service connection gives the service this
 * fragment's adapter and RecyclerView. Sticky EventBus events, swipe-to-refresh, onResume and the
 * loader callback all go back through loadSongs. Sort choices wait in mTypeSortBy and
 * mTypeSortOrder until confirmed, then are saved under the two preference keys that the load path
 * reads.
 */
package com.ak41.mp3player.ui.fragment.tab_main.song;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.base.BaseFragmentLoader;
import com.ak41.mp3player.bus.CloseDialog;
import com.ak41.mp3player.bus.NotifyDeleteMusic;
import com.ak41.mp3player.bus.RefreshListSong;
import com.ak41.mp3player.bus.UpdateSongSearch;
import com.ak41.mp3player.data.loader.TrackLoader;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.listener.OnItemSongClickListener;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.EditTagsActivity;
import com.ak41.mp3player.ui.activity.MultipleClickSongActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener;
import com.ak41.mp3player.ui.dialog.DialogMoreListener;
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtil;
import com.ak41.mp3player.utils.InterstitialAds;
import com.ak41.mp3player.utils.OnSingleClickListener;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.SKToastUtils;
import com.ak41.mp3player.utils.SortUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.ak41.mp3player.utils.volxfastscroll.Volx;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Song-list tab that acts as the loader's callback target, the row click and "more" listener, the
 * song-menu dialog listener and the swipe-refresh listener, so most user actions and load results
 * arrive here.
 */
public class FragmentSong extends BaseFragmentLoader implements OnItemSongClickListener,
    SongListenner, DialogMoreListener,
    DialogFavoriteListener, SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.rv_song)
  RecyclerView rv_song;
  @BindView(R.id.pb_load_song)
  ProgressBar progressBar;
  @BindView(R.id.container_load_song)
  FrameLayout parentLayout;
  @BindView(R.id.tv_count_song)
  TextView tvCountSong;
  @BindView(R.id.iv_sort)
  ImageView ivSort;
  @BindView(R.id.iv_mutil_selected)
  ImageView ivMutilSelected;
  @BindView(R.id.groupControl)
  ConstraintLayout groupControl;
  @BindView(R.id.groupShuffle)
  ConstraintLayout groupShuffle;
  @BindView(R.id.tv_no_songs)
  public TextView tvNoSongs;
  /**
   * Root view from onCreateView; the options-menu popup looks up its anchor in it.
   */
  View view;
  /**
   * The host activity, set in onAttach and used as the Context for loading, binding, preferences
   * and intents.
   */
  FragmentActivity mContext;
  Dialog dialogSort;
  PopupWindow mPopupWindow;
  String mTypeSortBy, mTypeSortOrder;
  private OnFragmentInteractionListener mListener;
  SongAdapter adapter;
  /**
   * Working copy of the loaded songs. It is refilled in place on each load, so anything holding
   * the reference sees new contents rather than a new list.
   */
  public ArrayList<Song> lstMusic;
  TrackLoader trackLoader;
  DialogMoreSongUtil dialogMoreSong;
  /**
   * Set only by the service connection. Each path that plays or queues must check it for null
   * first.
   */
  public MusicPlayerService musicPlayerService;
  /**
   * True between onServiceConnected and onServiceDisconnected; onDetach unbinds only while it is
   * set.
   */
  boolean mBound = false;
  SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Starts as a fresh Song so the first delete notification never matches it by reference.
   */
  private Song mSongDelete = new Song();
  private Volx volx;

  /**
   * Closes the song menu when a sticky CloseDialog(true) arrives.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void closeDialog(CloseDialog closeDialog) {
    if (closeDialog.isClose) {
      if (dialogMoreSong != null) {
        dialogMoreSong.closeDialog();
      }
      // Posting a sticky false replaces the sticky true, so a subscriber that registers later does
      // not close its dialog again.
      EventBus.getDefault().postSticky(new CloseDialog(false));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onRefresh(RefreshListSong refreshListSong) {
    // Empties the list before reloading. When the reload finishes, the view then shows only the
    // freshly loaded songs.
    lstMusic.clear();
    loadSongs();
    Log.e("hnv123", "onRefresh");
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onDeleteSong(NotifyDeleteMusic delete) {
    // Compares by reference, not equality. A sticky event delivered again with the same Song
    // object does not start a second load, while any new event object does.
    if (delete.song != mSongDelete) {
      mSongDelete = delete.song;
      loadSongs();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment out of the options menu. The menu callbacks further down take part only
    // if this is switched on.
    setHasOptionsMenu(false);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    view = inflater.inflate(R.layout.fragment_song, container, false);
    ButterKnife.bind(this, view);
    // Not part of the ButterKnife bindings, so it is looked up directly from the inflated view.
    mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
        android.R.color.holo_green_dark,
        android.R.color.holo_orange_dark,
        android.R.color.holo_blue_dark);
    // Loading starts as soon as the view exists. runLayoutAnimation later hides the progress bar
    // again.
    loadSongs();
    return view;
  }

  public void loadSongs() {
    // The progress bar stays visible until runLayoutAnimation runs at the end of a load or delete.
    progressBar.setVisibility(View.VISIBLE);
    // A new loader is made per call, with this fragment as the receiver of its results.
    trackLoader = new TrackLoader(this, mContext);
    // loadInBackground runs off the main thread, and onAudioLoadedSuccessful moves its UI work
    // back with runOnUiThread.
    Thread thread = new Thread(() -> trackLoader.loadInBackground());
    thread.start();
  }

  @Override
  public void onAudioLoadedSuccessful(ArrayList<Song> songList) {
    Log.e("ttt", "songList: " + songList.size());
    // Captured once, before any UI work. If the fragment has no activity, the result is dropped
    // and no search update is posted.
    final Activity activity = mActivity;
    // Covers a result that arrives before onViewCreated has created the list.
    if (lstMusic == null) {
      lstMusic = new ArrayList<>();
    }
    if (activity != null) {
      activity.runOnUiThread(() -> {
        // When the count differs, the list is replaced. When the count matches, the entries are
        // also replaced with the loaded ones and re-sorted. Both paths bind the service and update
        // the count label.
        if (songList.size() != lstMusic.size()) {
          lstMusic.clear();
          lstMusic.addAll(songList);
          // Sort direction as an int for SortUtils: 1 when the stored order string contains the
          // descending key, otherwise 0. For example, a stored "Key_sort_order_by_descending"
          // gives 1.
          int isDesc = PreferenceUtils.getInstance(mContext)
              .getString("key_sort_order_songs")
              .contains("Key_sort_order_by_descending") ? 1 : 0;
          String type = PreferenceUtils.getInstance(mContext)
              .getString("key_sort_by_tab_songs");
          // Sorts lstMusic in place by the stored sort type before the adapter sees it.
          SortUtils.sortTabSong(lstMusic, type, isDesc);
          adapter.setListItem(lstMusic);
          Intent intent = new Intent(mContext, MusicPlayerService.class);
          // Binds again on each load. The connection then gives the service the current adapter
          // and RecyclerView.
          mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
          // The label shows the loaded count in brackets, for example 42 songs give "(42)".
          tvCountSong.setText("(" + songList.size() + ")");
          // Ends the load: stops the refresh and progress spinners, animates the rows and
          // refreshes the fast-scroll index and the empty label.
          runLayoutAnimation(rv_song);
        } else {
          lstMusic.clear();
          lstMusic.addAll(songList);
          int isDesc = PreferenceUtils.getInstance(mContext)
              .getString("key_sort_order_songs")
              .contains("Key_sort_order_by_descending") ? 1 : 0;
          String type = PreferenceUtils.getInstance(mContext)
              .getString("key_sort_by_tab_songs");
          SortUtils.sortTabSong(lstMusic, type, isDesc);
          adapter.setListItem(lstMusic);
          Intent intent = new Intent(mContext, MusicPlayerService.class);
          mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
          tvCountSong.setText("(" + songList.size() + ")");
          runLayoutAnimation(rv_song);
        }
      });
      Log.e("ttt", "Reload");
      // Posted right after the UI block is queued, not after it has run, so the search screen may
      // react before the list is updated.
      EventBus.getDefault().post(new UpdateSongSearch(true));

    }
  }

  @Override
  public void onDeleteSongSuccessFull(Song song) {
    // Acts only on songs still in the list. A song removed twice, or never loaded, leaves the view
    // as it is.
    if (lstMusic.contains(song)) {
      // Removes by the adapter's own position for the song, which can differ from its index in
      // lstMusic after sorting.
      adapter.removeAt(adapter.getPositionFromSong(song));
      // The count label is rebuilt from lstMusic after the removal.
      tvCountSong.setText("(" + lstMusic.size() + ")");
      // Stops a swipe spinner that may still be showing from the delete flow.
      mSwipeRefreshLayout.setRefreshing(false);
      runLayoutAnimation(rv_song);
    }
  }

  @Override
  public void onViewCreated(View view) {
    // A fresh list and adapter for each view creation. Results from an earlier load do not carry
    // over into the new view.
    lstMusic = new ArrayList<>();
    adapter = new SongAdapter(mContext, this);
    rv_song.setLayoutManager(new LinearLayoutManager(mContext));
    rv_song.setAdapter(adapter);
    groupControl.setVisibility(View.VISIBLE);
    // One song-menu helper per view, reused by onMoreClick and closed through the CloseDialog
    // event.
    dialogMoreSong = new DialogMoreSongUtil(mContext, this, false);
    ivSort.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick() {
        // Builds a new bottom-sheet style dialog on every tap, so its radio state always starts
        // from the saved preferences.
        dialogSort = new Dialog(mContext);
        dialogSort.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSort.setContentView(R.layout.popup_sort_songs);
        Window window = dialogSort.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;  // set start dialog
        // Clears the blur-behind flag from the window attributes before applying them.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        wlp = dialogSort.getWindow().getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation; // set dialog animation
        // A transparent window background lets the layout's own shape and colour show.
        dialogSort.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogSort.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);  // set size popup
        dialogSort.show();
        RadioGroup rgSortBy = dialogSort.findViewById(R.id.rg_sort_by);
        RadioButton rbTitle = dialogSort.findViewById(R.id.rb_title);
        RadioButton rbAlbum = dialogSort.findViewById(R.id.rb_album);
        RadioButton rbArtist = dialogSort.findViewById(R.id.rb_artist);
        RadioButton rbDuaration = dialogSort.findViewById(R.id.rb_duration);
        RadioButton rbSize = dialogSort.findViewById(R.id.rb_size);
        RadioButton rbDateAdded = dialogSort.findViewById(R.id.rb_date_added);
        RadioGroup rgSortOder = dialogSort.findViewById(R.id.rg_sort_order);
        RadioButton rbAscending = dialogSort.findViewById(R.id.rb_ascending);
        RadioButton rbDescending = dialogSort.findViewById(R.id.rb_descending);
        TextView btnOk = dialogSort.findViewById(R.id.tv_ok);
        TextView btnCancel = dialogSort.findViewById(R.id.tv_cancel);
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        // Loads the saved sort type. It checks the matching button and relabels the order buttons
        // for that type, for example duration shows short-to-long and long-to-short.
        mTypeSortBy = PreferenceUtils.getInstance(mContext)
            .getString("key_sort_by_tab_songs");
        if ("Key_sort_by_name".equals(mTypeSortBy)) {
          rbTitle.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_a_to_z));
          rbDescending.setText(getString(R.string.tv_from_z_to_a));
        } else if ("Key_sort_by_album".equals(mTypeSortBy)) {
          rbAlbum.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_a_to_z));
          rbDescending.setText(getString(R.string.tv_from_z_to_a));
        } else if ("Key_sort_by_artist".equals(mTypeSortBy)) {
          rbArtist.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_a_to_z));
          rbDescending.setText(getString(R.string.tv_from_z_to_a));
        } else if ("Key_sort_by_duration".equals(mTypeSortBy)) {
          rbDuaration.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_short_to_long));
          rbDescending.setText(getString(R.string.tv_from_long_to_short));
        } else if ("Key_sort_by_size".equals(mTypeSortBy)) {
          rbSize.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_small_to_large));
          rbDescending.setText(getString(R.string.tv_from_large_to_small));
        } else if ("Key_sort_by_date".equals(mTypeSortBy)) {
          rbDateAdded.setChecked(true);
          rbAscending.setText(getString(R.string.tv_from_new_to_old));
          rbDescending.setText(getString(R.string.tv_from_old_to_new));
        }
        mTypeSortOrder = PreferenceUtils.getInstance(mContext)
            .getString("key_sort_order_songs");
        // The check is true when the saved order string is part of the ascending key. Ascending is
        // tested first, so only one button is checked.
        if ("Key_sort_order_by_ascending".contains(mTypeSortOrder)) {
          rbAscending.setChecked(true);
        } else if ("Key_sort_order_by_descending".contains(mTypeSortOrder)) {
          rbDescending.setChecked(true);
        }
        // Changing the type only updates the pending mTypeSortBy and the order labels. Nothing is
        // saved until OK.
        rgSortBy.setOnCheckedChangeListener((group, checkedId) ->
            doOnchangeSortBy(group, rgSortOder, rbAscending, rbDescending));
        // Holds the pending order. The id decides it, so the button text does not matter.
        rgSortOder.setOnCheckedChangeListener((group, checkedId) -> {
          switch (checkedId) {
            case R.id.rb_ascending:
              mTypeSortOrder = "Key_sort_order_by_ascending";
              break;
            case R.id.rb_descending:
              mTypeSortOrder = "Key_sort_order_by_descending";
              break;
          }
        });
        btnOk.setOnClickListener(new OnSingleClickListener() {
          @Override
          public void onSingleClick() {
            // Saves both pending choices, so the next load and the next dialog start from them.
            PreferenceUtils.getInstance(mContext)
                .putString("key_sort_by_tab_songs",
                    mTypeSortBy);
            PreferenceUtils.getInstance(mContext)
                .putString("key_sort_order_songs",
                    mTypeSortOrder);
            // Same 0/1 direction rule as the load path, using the just-confirmed order.
            int isDesc = mTypeSortOrder.contains("Key_sort_order_by_descending") ? 1 : 0;
            String type = mTypeSortBy;
            // Re-sorts the songs already loaded, so no reload is needed.
            SortUtils.sortTabSong(lstMusic, type, isDesc);
            adapter.setListItem(lstMusic);
            runLayoutAnimation(rv_song);
            dialogSort.dismiss();
          }
        });
        btnCancel.setOnClickListener(new OnSingleClickListener() {
          @Override
          public void onSingleClick() {
            // Dismisses without saving. The pending fields are read again from preferences the
            // next time the dialog opens.
            dialogSort.dismiss();
          }
        });
      }
    });
    ivMutilSelected.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick() {
        Intent intent = new Intent(getContext(), MultipleClickSongActivity.class);
        startActivity(intent);
      }
    });
    groupShuffle.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick() {
        // An empty or missing list shows an error and never reaches the player.
        if (lstMusic == null || lstMusic.isEmpty()) {
          SKToastUtils.error(getContext(), getString(R.string.txt_no_song_to_play));
          return;
        }
        if (musicPlayerService != null) {
          // Sizes the service's check list to the song count before shuffling the same list.
          musicPlayerService.createCheckList(lstMusic.size());
          musicPlayerService.shuffleMusic(lstMusic);
        }
        // Runs even when the service is not bound yet. In that case the player opens without a
        // shuffle.
        startPlayerActivity();
      }
    });
  }

  public void runLayoutAnimation(RecyclerView rv_song) {
    // Shared end step for loads, deletes and sorts: both spinners stop here.
    mSwipeRefreshLayout.setRefreshing(false);
    progressBar.setVisibility(View.GONE);
    LayoutAnimationController controller = AnimationUtils
        .loadLayoutAnimation(mContext, R.anim.layout_animation_album);
    rv_song.setLayoutAnimation(controller);
    rv_song.scheduleLayoutAnimation();
    // The fast-scroll index is built once and then rebuilt in place for later lists.
    if (volx == null) {
      volx = new Volx.Builder()
          .userRecyclerView(rv_song)
          .parentLayout(parentLayout)
          .build();
    } else {
      // clear the previous fast-scroll index before rebuilding it
      volx.parentLayout.removeView(volx.rightIndicatorLayout);
      volx.parentLayout.removeView(volx.middleText);
      volx.allStringList.clear();
      volx.charArr.clear();
      volx.charList.clear();
      volx.positionList.clear();
      // Rebuilds the index from the recycler's current items after all old entries have been
      // cleared.
      volx.execute();
    }
    // The empty label follows lstMusic, not the adapter.
    if (lstMusic.isEmpty()) {
      tvNoSongs.setVisibility(View.VISIBLE);
    } else {
      tvNoSongs.setVisibility(View.GONE);
    }
  }

  /**
   * Called on each successful bind. It wires the service to this fragment's list views so the
   * service can update them itself.
   */
  public ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className,
        IBinder service) {
      // The cast holds only for binders returned by MusicPlayerService.
      MusicPlayerService.MusicServiceBinder binder = (MusicPlayerService.MusicServiceBinder) service;
      musicPlayerService = binder.getService();
      musicPlayerService.adapterSong = adapter;
      musicPlayerService.rv_song = rv_song;
      // Runs after the adapter and RecyclerView are set, since it uses them.
      musicPlayerService.initAdapterControlFrgSong();
      mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      // Only the flag changes. musicPlayerService keeps its last reference.
      mBound = false;
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host is not a FragmentActivity, before the
    // listener check below.
    mContext = (FragmentActivity) context;
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      // Hosts that do not implement the listener interface fail at attach time, not later.
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Unbinds only after a connection was made. Any exception from unbindService is ignored, so
    // detaching never fails because of the service.
    if (mBound) {
      try {
        mContext.unbindService(connection);
      } catch (Exception e) {

      }

    }
  }

  /**
   * Marker interface with no methods. Hosts must implement it or onAttach throws.
   */
  public interface OnFragmentInteractionListener {

  }


  @Override
  public void onItemSongClick(ArrayList<Song> songList, int songPos) {
    // Clicks before the service connects are ignored.
    if (musicPlayerService == null) {
      return;
    }
    // A rapid repeat click does nothing. Only a single click hands the list and position to the
    // service and opens the player.
    if (ViewUtils.isDoubleClick()) {
    } else {
      musicPlayerService.setListMusic(songList, songPos);
      musicPlayerService.songPos = songPos;
      startPlayerActivity();
    }
  }

  public void startPlayerActivity() {
    Log.e("ttt", "startPlayerActivity");
    if (musicPlayerService != null) {
      // Stops whatever is playing before the service is restarted with the new data.
      musicPlayerService.stopSong();
    }
    Intent intent = new Intent(mContext, MusicPlayerService.class);
    // The action tells the service to take its current list and position as the player data.
    intent.setAction("com.xturn.mp3equalizer.ACTION.SETDATAPLAYER");
    intent.putExtra("need_foreground_service", false);
    try {
      mContext.startService(intent);
      Log.e("ttt", "start background service");
    } catch (Exception e) {
      // When the plain start throws, on Android O and later the same intent is sent again as a
      // foreground start with the flag set to true; earlier versions simply retry the plain start.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.putExtra("need_foreground_service", true);
        mContext.startForegroundService(intent);
        Log.e("ttt", "start foreground service");
      } else {
        mContext.startService(intent);
      }
    }
    Intent playerIntent = new Intent(mContext, PlayerActivity.class);
    Log.e("ttt", "startActivity");
    // The player screen opens whichever way the service was started.
    startActivity(playerIntent);
  }

  @Override
  public void onMoreClick(Song song, int position, View view) {
    if (musicPlayerService == null) {
      return;
    }
    // With a non-empty queue, the clicked song is matched by file path against the service's
    // current song. A match opens the menu with (true, false), any other song with (false, true),
    // and an empty queue with (false, false).
    if (!musicPlayerService.lstAudio.isEmpty()) {
      Log.e("hnv123123", "path: " + musicPlayerService.getItemIndex().mSongPath + " po: "
          + musicPlayerService.getSongPos());
      if (song.mSongPath.equals(musicPlayerService.getItemIndex().mSongPath)) {
        dialogMoreSong.showDialogMore(song, true, false);
      } else {
        dialogMoreSong.showDialogMore(song, false, true);
      }
    } else {
      dialogMoreSong.showDialogMore(song, false, false);
    }

  }

  public void onPrepareOptionsMenu() {
    if (ViewUtils.isDoubleClick()) {
      return;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The shuffle entry is hidden in the menu resource and shown here for this tab.
    inflater.inflate(R.menu.menu_tab, menu);
    MenuItem item = menu.findItem(R.id.mn_shuffle);
    item.setVisible(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.mn_sort) {
      // The popup reuses the dialog's sort layout but has no OK step: each selection takes effect
      // at once.
      View customView = getLayoutInflater().inflate(R.layout.popup_sort_songs, null);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int width = displayMetrics.widthPixels;
      // Half the screen width, for example 540 px on a 1080 px wide display.
      int winWidth = width / 2;
      mPopupWindow = new PopupWindow(
          customView,
          winWidth,
          ConstraintLayout.LayoutParams.WRAP_CONTENT,
          true
      );
      mPopupWindow.setTouchable(true);
      mPopupWindow.setOutsideTouchable(true);
      // A background drawable, even with a null bitmap, lets the popup close on outside touches.
      mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
      // Anchored near the sort button in the root view with a 1000 px horizontal offset, so the
      // final position depends on the screen width.
      mPopupWindow.showAtLocation((View) view.findViewById(R.id.fabSort), Gravity.TOP, 1000, 0);

      RadioGroup rgSortBy = customView.findViewById(R.id.rg_sort_by);
      RadioButton rbTitle = customView.findViewById(R.id.rb_title);
      RadioButton rbAlbum = customView.findViewById(R.id.rb_album);
      RadioButton rbArtist = customView.findViewById(R.id.rb_artist);
      RadioButton rbDuaration = customView.findViewById(R.id.rb_duration);
      RadioButton rbSize = customView.findViewById(R.id.rb_size);
      RadioButton rbDateAdded = customView.findViewById(R.id.rb_date_added);

      RadioGroup rgSortOder = customView.findViewById(R.id.rg_sort_order);
      RadioButton rbAscending = customView.findViewById(R.id.rb_ascending);
      RadioButton rbDescending = customView.findViewById(R.id.rb_descending);
      ConstraintLayout groupRoot = customView.findViewById(R.id.groupRootSortSongs);
      int colorCurentTheme = Color.WHITE;
      // The background is white darkened by darkenColor.
      groupRoot.setBackgroundColor(darkenColor(colorCurentTheme));
      String sortBy = PreferenceUtils.getInstance(mContext)
          .getString("key_sort_by_tab_songs");
      if ("Key_sort_by_name".equals(sortBy)) {
        rbTitle.setChecked(true);
      } else if ("Key_sort_by_album".equals(sortBy)) {
        rbAlbum.setChecked(true);
      } else if ("Key_sort_by_artist".equals(sortBy)) {
        rbArtist.setChecked(true);
      } else if ("Key_sort_by_duration".equals(sortBy)) {
        rbDuaration.setChecked(true);
      } else if ("Key_sort_by_size".equals(sortBy)) {
        rbSize.setChecked(true);
      } else if ("Key_sort_by_date".equals(sortBy)) {
        rbDateAdded.setChecked(true);
      }
      String sortOrder = PreferenceUtils.getInstance(mContext)
          .getString("key_sort_order_songs");
      // Same part-of-key test as the dialog, with ascending checked first.
      if ("Key_sort_order_by_ascending".contains(sortOrder)) {
        rbAscending.setChecked(true);
      } else if ("Key_sort_order_by_descending".contains(sortOrder)) {
        rbDescending.setChecked(true);
      }
      // Each change only updates the pending sort field and closes the popup. This path neither
      // saves nor re-sorts.
      rgSortBy.setOnCheckedChangeListener((group, checkedId) -> {
        doOnchangeSortBy(group, rgSortOder, rbAscending, rbDescending);
        mPopupWindow.dismiss();
      });
      rgSortOder.setOnCheckedChangeListener((group, checkedId) -> {
        doOnchangeOderSortBy(group);
        mPopupWindow.dismiss();
      });
    } else if (item.getItemId() == R.id.mn_shuffle) {
      // The player is started first, then the service shuffles lstMusic. This path does not check
      // the service for null or the list for emptiness.
      startPlayerActivity();
      musicPlayerService.shuffleMusic(lstMusic);
    } else if (item.getItemId() == R.id.mn_add) {
      // The multi-select screen opens from the callback, after the interstitial step.
      InterstitialAds.getInstance().showInterstitial(requireActivity(),()->{
        Intent intent = new Intent(getContext(), MultipleClickSongActivity.class);
        startActivity(intent);
        return null;
      });
    }
    // Returns false in every branch, so the item is reported as not consumed.
    return false;
  }

  @Override
  public void onRequestDeleteFile(Song song) {
    // The song is put in the inherited field before the delete starts through
    // onDeleteFileAndroid11.
    this.removeItemSong = song;
    onDeleteFileAndroid11();
  }

  @Override
  public void onNeedPermisionWriteSetting(Song song) {
    // Opens the system screen where the user grants this package permission to modify system
    // settings.
    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
    // Same value as Intent.FLAG_ACTIVITY_NEW_TASK.
    int FLAG_ACTIVITY_NEW_TASK = 0x10000000;
    intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
    // The song is kept so it can be used after the user returns from settings.
    this.ringtone = song;
  }

  public void doOnchangeOderSortBy(RadioGroup group) {
    // Reads the checked id from the group itself; an unknown id leaves the pending order
    // unchanged.
    int checkedId = group.getCheckedRadioButtonId();
    switch (checkedId) {
      case R.id.rb_ascending:
        mTypeSortOrder = "Key_sort_order_by_ascending";
        break;
      case R.id.rb_descending:
        mTypeSortOrder = "Key_sort_order_by_descending";
        break;
    }
  }

  public void doOnchangeSortBy(RadioGroup group, RadioGroup rgSortBy, RadioButton rbAscending,
      RadioButton rbDescending) {
    int checkedId = group.getCheckedRadioButtonId();
    // Index of the checked button inside the second group passed in; callers pass the order group.
    // It is only logged.
    int po = rgSortBy.indexOfChild(rgSortBy.findViewById(rgSortBy.getCheckedRadioButtonId()));
    Log.e("hnv233323", "sortBy:" + po);
    // Sets the pending sort type and relabels the order buttons: A–Z for name, album and artist,
    // short/long for duration, small/large for size and new/old for date.
    switch (checkedId) {
      case R.id.rb_title:
        mTypeSortBy = "Key_sort_by_name";
        rbAscending.setText(getString(R.string.tv_from_a_to_z));
        rbDescending.setText(getString(R.string.tv_from_z_to_a));
        break;
      case R.id.rb_album:
        mTypeSortBy = "Key_sort_by_album";
        rbAscending.setText(getString(R.string.tv_from_a_to_z));
        rbDescending.setText(getString(R.string.tv_from_z_to_a));
        break;
      case R.id.rb_artist:
        mTypeSortBy = "Key_sort_by_artist";
        rbAscending.setText(getString(R.string.tv_from_a_to_z));
        rbDescending.setText(getString(R.string.tv_from_z_to_a));
        break;
      case R.id.rb_duration:
        mTypeSortBy = "Key_sort_by_duration";
        rbAscending.setText(getString(R.string.tv_from_short_to_long));
        rbDescending.setText(getString(R.string.tv_from_long_to_short));
        break;
      case R.id.rb_size:
        mTypeSortBy = "Key_sort_by_size";
        rbAscending.setText(getString(R.string.tv_from_small_to_large));
        rbDescending.setText(getString(R.string.tv_from_large_to_small));
        break;
      case R.id.rb_date_added:
        mTypeSortBy = "Key_sort_by_date";
        rbAscending.setText(getString(R.string.tv_from_new_to_old));
        rbDescending.setText(getString(R.string.tv_from_old_to_new));
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads every time the fragment resumes, so changes made on other screens appear on return.
    loadSongs();
    // The adapter is null until onViewCreated has run.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onRefresh() {
    // The spinner turns off in runLayoutAnimation once the load finishes.
    mSwipeRefreshLayout.setRefreshing(true);
    loadSongs();
  }

  @Override
  public void onAddToPlayNext(Song song, String key) {
    // "Play next" starts the player when the service is not running, then adds the song. "Add to
    // queue" only shows a hint in that case. Other keys do nothing.
    if (key.equals("key_play_next")) {
      if (!MusicPlayerService.isServiceRunning) {
        startPlayerActivity();
      }
      musicPlayerService.addSongToNext(song);
    } else if (key.equals("key_add_to_queue")) {
      if (!MusicPlayerService.isServiceRunning) {
        Toasty.info(mContext, getString(R.string.play_song)).show();
      } else {
        musicPlayerService.addToQueue(song);
      }
    }
  }

  @Override
  public void onCreatePlaylistFromDialog(Song song) {
    throw new NullPointerException();
  }

  @Override
  public void onCreateNewPlaylist(Favorite favorite) {
  }

  @Override
  public void loader() {
    // Reload requested through the dialog listener, using the same path as a refresh.
    loadSongs();
  }

  @Override
  public void deletePlaylistDone(int position) {
  }

  @Override
  public void onUpdatePlaylist(int position, Favorite favorite) {
  }

  @Override
  public void onDeleteSongFromPlaylist(Song song) {
  }

  @Override
  public void onEditTagsSong(Song song) {
    Intent intent = new Intent(mContext, EditTagsActivity.class);
    // The song travels as an intent extra under "song_edit" for the tag editor.
    intent.putExtra("song_edit", song);
    startActivity(intent);
  }

  /** The colour a little darker (value scaled by 0.8), for the sort sheet's background. */
  private static int darkenColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // White is HSV (0, 0, 1), so the value becomes 0.8 and the result is grey (204, 204, 204).
    hsv[2] *= 0.8f;
    return Color.HSVToColor(hsv);
  }
}
