/*
 * Looks up each view the list-song screen needs inside source, casts it to its expected widget
 * class and stores it in the activity's field, and routes play-all clicks to the activity's
 * onListenAll. The constructor does all the binding at once, so the layout must already be
 * inflated into source. The play-all button is kept in a field so that unbind can detach the one
 * click listener installed here.
 */
package com.ak41.mp3player.ui.activity.listsong;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ListSongActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so unbind is meant to run only once per binding.
   */
  public View view7f0a00ea;

  /**
   * findRequiredView throws, naming the field, when the id is absent from source, and castView
   * throws likewise when the view is of another class; the quoted field text is used only in those
   * messages.
   */
  @UiThread
  public ListSongActivity_ViewBinding(ListSongActivity target, View source) {
    View view;
    target.imgThumb = Utils.castView(Utils.findRequiredView(source, R.id.img_thumb, "field 'imgThumb'"), R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.imgThumbFake = Utils.castView(Utils.findRequiredView(source, R.id.img_thumb_fake, "field 'imgThumbFake'"), R.id.img_thumb_fake, "field 'imgThumbFake'", ImageView.class);
    target.rvListSong = Utils.castView(Utils.findRequiredView(source, R.id.rv_list_song, "field 'rvListSong'"), R.id.rv_list_song, "field 'rvListSong'", RecyclerView.class);
    // The button goes into a local first so that one view can be cast into the field, kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_play_all, "field 'btnPlayAll' and method 'onListenAll'");
    target.btnPlayAll = Utils.castView(view, R.id.btn_play_all, "field 'btnPlayAll'", TextView.class);
    view7f0a00ea = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // processed, so a quick double tap calls onListenAll once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListenAll();
      }
    });
    target.tv_count_song = Utils.castView(Utils.findRequiredView(source, R.id.tv_count_song, "field 'tv_count_song'"), R.id.tv_count_song, "field 'tv_count_song'", TextView.class);
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.adView = Utils.castView(Utils.findRequiredView(source, R.id.ad_view, "field 'adView'"), R.id.ad_view, "field 'adView'", FrameLayout.class);
    target.ctlListSongs = Utils.castView(Utils.findRequiredView(source, R.id.ctl_list_songs, "field 'ctlListSongs'"), R.id.ctl_list_songs, "field 'ctlListSongs'", ConstraintLayout.class);
    target.collapsing_toolbar = Utils.castView(Utils.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'"), R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.bottom_player = Utils.castView(Utils.findRequiredView(source, R.id.bottom_player, "field 'bottom_player'"), R.id.bottom_player, "field 'bottom_player'", RelativeLayout.class);
    target.btn_play_pause = Utils.castView(Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btn_play_pause'"), R.id.btn_play_pause, "field 'btn_play_pause'", ImageButton.class);
    target.btn_favorite_playlist = Utils.castView(Utils.findRequiredView(source, R.id.btn_favorite_playlist, "field 'btn_favorite_playlist'"), R.id.btn_favorite_playlist, "field 'btn_favorite_playlist'", ImageView.class);
    target.song_name = Utils.castView(Utils.findRequiredView(source, R.id.song_name, "field 'song_name'"), R.id.song_name, "field 'song_name'", TextView.class);
    target.song_artist = Utils.castView(Utils.findRequiredView(source, R.id.song_artist, "field 'song_artist'"), R.id.song_artist, "field 'song_artist'", TextView.class);
    target.tvLocation = Utils.castView(Utils.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.seek_bar_button = Utils.castView(Utils.findRequiredView(source, R.id.seek_bar_button, "field 'seek_bar_button'"), R.id.seek_bar_button, "field 'seek_bar_button'", RoundCornerProgressBar.class);
    target.appBarLayout = Utils.castView(Utils.findRequiredView(source, R.id.appbar, "field 'appBarLayout'"), R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  /**
   * Clears the listener before dropping the reference, so the button no longer calls into the
   * activity; the other fields on the activity keep their views.
   */
  @Override
  public void unbind() {
    view7f0a00ea.setOnClickListener(null);
    view7f0a00ea = null;
  }
}
