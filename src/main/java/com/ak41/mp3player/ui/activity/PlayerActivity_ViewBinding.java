/*
 * Binds PlayerActivity's views to its fields and routes their clicks to its handlers, all in one
 * constructor pass over the given root view. Each view is found by id with Utils.findRequiredView,
 * which throws with the description string if the id is absent under source, then castView checks
 * it against the field's declared type. Views that take clicks are also kept in this binding's
 * view7f0a... fields and get a DebouncingOnClickListener that forwards to onClickControl,
 * onAddToFavorite or onShowVolume. The layout must already be inflated under source before
 * construction, because every lookup here is required.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;
import com.melrovik.nativeadsbig.TemplateView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each public View field keeps one view that received a click listener in the constructor, so the
 * binding still holds those views after construction.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  public View view7f0a00c3;
  public View view7f0a00bc;
  public View view7f0a00c0;
  public View view7f0a00f4;
  public View view7f0a00e4;
  public View view7f0a00e7;
  public View view7f0a00e6;
  public View view7f0a00dc;
  public View view7f0a00d5;
  public View view7f0a00cd;
  public View view7f0a0afa;
  public View view7f0a0b34;
  public View view7f0a0155;

  /**
   * The activity parameter is final because each anonymous listener below captures it and calls
   * back into it on click.
   */
  public PlayerActivity_ViewBinding(final PlayerActivity activity, View source) {
    activity.drawer = Utils.castView(Utils.findRequiredView(source, R.id.drawer, "field 'drawer'"), R.id.drawer, "field 'drawer'", DrawerLayout.class);
    activity.constraint = Utils.castView(Utils.findRequiredView(source, R.id.constraint, "field 'constraint'"), R.id.constraint, "field 'constraint'", ConstraintLayout.class);
    activity.navigationView = Utils.castView(Utils.findRequiredView(source, R.id.navigation_view, "field 'navigationView'"), R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    View view;
    // The description names both the field and the handler, so the error for a missing
    // btn_priveBig id reports both bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_priveBig, "field 'btn_priveBig' and method 'onClickControl'");
    activity.btn_priveBig = Utils.castView(view, R.id.btn_priveBig, "field 'btn_priveBig'", ImageView.class);
    view7f0a00c3 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being dispatched, so a fast double tap reaches onClickControl once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one handler serves prev, next, play/pause,
        // shuffle, loop and the other controls and can tell from the view which one fired.
        activity.onClickControl(p0);
      }
    });
    // The id is btn_nextBig while the field is btn_NextBig; only the id matters for the lookup,
    // and the field name appears only in error text.
    view = Utils.findRequiredView(source, R.id.btn_nextBig, "field 'btn_NextBig' and method 'onClickControl'");
    activity.btn_NextBig = Utils.castView(view, R.id.btn_nextBig, "field 'btn_NextBig'", ImageView.class);
    view7f0a00bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playPause, "field 'btn_playPause' and method 'onClickControl'");
    activity.btn_playPause = Utils.castView(view, R.id.btn_playPause, "field 'btn_playPause'", ImageView.class);
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuffle, "field 'btn_shuffle' and method 'onClickControl'");
    activity.btn_shuffle = Utils.castView(view, R.id.btn_shuffle, "field 'btn_shuffle'", ImageView.class);
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loop, "field 'btn_loop' and method 'onClickControl'");
    activity.btn_loop = Utils.castView(view, R.id.btn_loop, "field 'btn_loop'", ImageView.class);
    view7f0a00e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    // Plain labels and containers from here on are bound to fields only, without a listener, and
    // this class keeps no reference to them.
    activity.tv_timePlaying = Utils.castView(Utils.findRequiredView(source, R.id.tv_timePlaying, "field 'tv_timePlaying'"), R.id.tv_timePlaying, "field 'tv_timePlaying'", TextView.class);
    activity.tv_duration = Utils.castView(Utils.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'"), R.id.tv_duration, "field 'tv_duration'", TextView.class);
    // The ids tv_Name and tv_Artist are capitalised differently from the fields tv_name and
    // tv_artist; the lookup goes by the id as written.
    activity.tv_name = Utils.castView(Utils.findRequiredView(source, R.id.tv_Name, "field 'tv_name'"), R.id.tv_Name, "field 'tv_name'", TextView.class);
    activity.tv_artist = Utils.castView(Utils.findRequiredView(source, R.id.tv_Artist, "field 'tv_artist'"), R.id.tv_Artist, "field 'tv_artist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_nowPlaying, "field 'btn_now_Playing' and method 'onClickControl'");
    activity.btn_now_Playing = Utils.castView(view, R.id.btn_nowPlaying, "field 'btn_now_Playing'", ImageView.class);
    view7f0a00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMore, "field 'btn_more' and method 'onClickControl'");
    activity.btn_more = Utils.castView(view, R.id.btnMore, "field 'btn_more'", ImageView.class);
    view7f0a00e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    // rv_nowPlaying is bound as a RecyclerView; setting its adapter and contents is left to the
    // activity.
    activity.rv_nowPlaying = Utils.castView(Utils.findRequiredView(source, R.id.rv_nowPlaying, "field 'rv_nowPlaying'"), R.id.rv_nowPlaying, "field 'rv_nowPlaying'", RecyclerView.class);
    activity.seekBarSmall = Utils.castView(Utils.findRequiredView(source, R.id.seekBarSmall, "field 'seekBarSmall'"), R.id.seekBarSmall, "field 'seekBarSmall'", SeekBar.class);
    activity.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The favorite button is one of only two handlers that take no argument, so the clicked view
    // is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_Favorite, "field 'btnFavorite' and method 'onAddToFavorite'");
    activity.btnFavorite = Utils.castView(view, R.id.btn_Favorite, "field 'btnFavorite'", ImageView.class);
    view7f0a00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onAddToFavorite();
      }
    });
    activity.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'", ViewPager.class);
    activity.tabLayout = Utils.castView(Utils.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The add-to-playlist image and label are bound without any listener in this binding.
    activity.btn_add_playlist = Utils.castView(Utils.findRequiredView(source, R.id.btn_add_playlist, "field 'btn_add_playlist'"), R.id.btn_add_playlist, "field 'btn_add_playlist'", ImageView.class);
    activity.tv_add_playlist = Utils.castView(Utils.findRequiredView(source, R.id.tv_add_playlist, "field 'tv_add_playlist'"), R.id.tv_add_playlist, "field 'tv_add_playlist'", TextView.class);
    activity.btn_clear_all = Utils.castView(Utils.findRequiredView(source, R.id.btnClearAll, "field 'btn_clear_all'"), R.id.btnClearAll, "field 'btn_clear_all'", TextView.class);
    activity.toolbar_fake = Utils.castView(Utils.findRequiredView(source, R.id.toolbar_fake, "field 'toolbar_fake'"), R.id.toolbar_fake, "field 'toolbar_fake'", ConstraintLayout.class);
    activity.space = Utils.castView(Utils.findRequiredView(source, R.id.space, "field 'space'"), R.id.space, "field 'space'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBackMain, "field 'btn_back' and method 'onClickControl'");
    activity.btn_back = Utils.castView(view, R.id.btnBackMain, "field 'btn_back'", ImageView.class);
    view7f0a00d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    // btnSpeeker calls onShowVolume, the other handler that takes no argument; the id and field
    // both use the spelling btnSpeeker.
    view = Utils.findRequiredView(source, R.id.btnSpeeker, "field 'btnSpeeker' and method 'onShowVolume'");
    activity.btnSpeeker = Utils.castView(view, R.id.btnSpeeker, "field 'btnSpeeker'", ImageView.class);
    view7f0a00cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onShowVolume();
      }
    });
    // The field menuPlayer is filled from the id menuLayout and typed RelativeLayout, so the
    // layout's view with that id must be a RelativeLayout or castView throws.
    activity.menuPlayer = Utils.castView(Utils.findRequiredView(source, R.id.menuLayout, "field 'menuPlayer'"), R.id.menuLayout, "field 'menuPlayer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_lyrics, "field 'tvLyrics' and method 'onClickControl'");
    activity.tvLyrics = Utils.castView(view, R.id.tv_lyrics, "field 'tvLyrics'", TextView.class);
    view7f0a0afa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    // btn_timer and tvTimer receive no click listener here, unlike the lyrics and video labels
    // around them.
    activity.btn_timer = Utils.castView(Utils.findRequiredView(source, R.id.btn_Timer, "field 'btn_timer'"), R.id.btn_Timer, "field 'btn_timer'", ImageView.class);
    activity.tvTimer = Utils.castView(Utils.findRequiredView(source, R.id.tv_timerNavi, "field 'tvTimer'"), R.id.tv_timerNavi, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_video_navi, "field 'tvVideo' and method 'onClickControl'");
    activity.tvVideo = Utils.castView(view, R.id.tv_video_navi, "field 'tvVideo'", TextView.class);
    view7f0a0b34 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
    // imgThumb must be a CircleImageView in the layout; a plain ImageView under that id would fail
    // the cast.
    activity.imgThumb = Utils.castView(Utils.findRequiredView(source, R.id.imgThumb, "field 'imgThumb'"), R.id.imgThumb, "field 'imgThumb'", CircleImageView.class);
    // native_view, adView and imvHideAds are bound only as fields; nothing in this binding fills
    // or hides them.
    activity.native_view = Utils.castView(Utils.findRequiredView(source, R.id.native_view, "field 'native_view'"), R.id.native_view, "field 'native_view'", TemplateView.class);
    activity.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", FrameLayout.class);
    activity.imvHideAds = Utils.castView(Utils.findRequiredView(source, R.id.imvHideAds, "field 'imvHideAds'"), R.id.imvHideAds, "field 'imvHideAds'", ImageView.class);
    // clPlayer has a method binding but no field, so this binding's view7f0a0155 is the only
    // reference kept to it here.
    view = Utils.findRequiredView(source, R.id.clPlayer, "method 'onClickControl'");
    view7f0a0155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClickControl(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
