/*
 * Does at construction what view binding would: each field of MainActivity is looked up by id in
 * the given view tree and cast to its type. Then click listeners are attached, and each clicked
 * view is remembered. All field lookups run before any listener is set, so a missing field id
 * fails first. unbind only detaches those listeners; the fields keep their views.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.material.navigation.NavigationView;
import androidx.recyclerview.widget.RecyclerView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.ak41.mp3player.widget.smarttablayout.SmartTabLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds MainActivity's @BindView fields and its @OnClick handlers: the drawer entries to
 * onDrawerMenuClick, the mini player to onViewClick, btn_search to onSearchClick and
 * btn_back_search to onCloseClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Every view that received a listener, in binding order, so unbind can detach exactly those.
   */
  private final List<View> clickViews = new ArrayList<>();

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window from the decor view, so it must run after setContentView or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Each lookup throws IllegalStateException, naming the field in its message, when the id is
    // absent or the view has another type.
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.root_main = Utils.findRequiredViewAsType(source, R.id.root_main, "field 'root_main'", CoordinatorLayout.class);
    target.menu_song = Utils.findRequiredViewAsType(source, R.id.menu_song, "field 'menu_song'", TextView.class);
    target.menu_album = Utils.findRequiredViewAsType(source, R.id.menu_album, "field 'menu_album'", TextView.class);
    target.menu_artist = Utils.findRequiredViewAsType(source, R.id.menu_artist, "field 'menu_artist'", TextView.class);
    target.menu_folder = Utils.findRequiredViewAsType(source, R.id.menu_folder, "field 'menu_folder'", TextView.class);
    target.menu_playlist = Utils.findRequiredViewAsType(source, R.id.menu_playlist, "field 'menu_playlist'", TextView.class);
    target.progress_main = Utils.findRequiredViewAsType(source, R.id.progress_main, "field 'progress_main'", RoundCornerProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.imv_menu_main = Utils.findRequiredViewAsType(source, R.id.imv_menu_main, "field 'imv_menu_main'", ImageView.class);
    target.viewPlayer = Utils.findRequiredViewAsType(source, R.id.view_player, "field 'viewPlayer'", ConstraintLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_timeArtist = Utils.findRequiredViewAsType(source, R.id.tv_time_artist, "field 'tv_timeArtist'", TextView.class);
    target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", CircleImageView.class);
    target.btn_play_pause = Utils.findRequiredViewAsType(source, R.id.btn_play_pause, "field 'btn_play_pause'", ImageView.class);
    target.btn_nextSmall = Utils.findRequiredViewAsType(source, R.id.btn_next_small, "field 'btn_nextSmall'", ImageView.class);
    target.btn_priveSmall = Utils.findRequiredViewAsType(source, R.id.btn_prive_small, "field 'btn_priveSmall'", ImageView.class);
    target.tv_timmer = Utils.findRequiredViewAsType(source, R.id.tv_timmer, "field 'tv_timmer'", TextView.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    target.btn_menu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btn_menu'", ImageView.class);
    target.imgName = Utils.findRequiredViewAsType(source, R.id.img_name, "field 'imgName'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.root_view_pager, "field 'viewPager'", ViewPager.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.btnBackSearch = Utils.findRequiredViewAsType(source, R.id.btn_back_search, "field 'btnBackSearch'", ImageView.class);
    target.tabSearch = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabSearch'", SmartTabLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SmartTabLayout.class);
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.search_pager, "field 'viewPagerSearch'", ViewPager.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.rvSuggestion = Utils.findRequiredViewAsType(source, R.id.rv_suggestion, "field 'rvSuggestion'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", FrameLayout.class);
    target.imgAvt = Utils.findRequiredViewAsType(source, R.id.img_avt, "field 'imgAvt'", ImageView.class);
    target.tv_empty_search = Utils.findRequiredViewAsType(source, R.id.tv_empty_search, "field 'tv_empty_search'", TextView.class);
    target.ctlSearchSuggest = Utils.findRequiredViewAsType(source, R.id.ctl_search_suggest, "field 'ctlSearchSuggest'", ConstraintLayout.class);
    target.btnPro = Utils.findRequiredViewAsType(source, R.id.btn_pro, "field 'btnPro'", FrameLayout.class);
    target.ivDeleteSuggest = Utils.findRequiredViewAsType(source, R.id.iv_delete_suggest, "field 'ivDeleteSuggest'", ImageView.class);
    // iv_update is bound here as a field and again below among the drawer ids, so its taps go to
    // onDrawerMenuClick.
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    // Drawer entries use the tv_menu_* ids, not the menu_* views bound above. onDrawerMenuClick
    // receives the tapped view and must tell the entries apart by its id.
    for (int id : new int[]{R.id.tv_menu_album, R.id.tv_menu_artist, R.id.tv_menu_folder, R.id.tv_menu_song, R.id.tv_menu_playlist, R.id.iv_update, R.id.tv_menu_time, R.id.tv_Edit_tag, R.id.tv_share_app, R.id.tv_rate, R.id.tv_settings, R.id.tv_sleep_time, R.id.tv_restore, R.id.tv_Premium}) {
      // Each id gets a new listener, but DebouncingOnClickListener keeps one shared flag. After
      // any accepted click, further clicks on any of these views are dropped until the main thread
      // runs the posted reset.
      bind(source, id, new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Runs on the main thread during the click, after the shared debounce flag has been
          // cleared.
          target.onDrawerMenuClick(v);
        }
      });
    }
    // All five controls share onViewClick, which gets the tapped view to branch on.
    for (int id : new int[]{R.id.btn_next_small, R.id.btn_play_pause, R.id.btn_prive_small, R.id.btn_menu, R.id.view_player}) {
      bind(source, id, new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    }
    // Search open and close take no view, so each id maps to its own handler.
    bind(source, R.id.btn_search, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    bind(source, R.id.btn_back_search, new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  private void bind(View source, int id, View.OnClickListener listener) {
    // "method" names the binding kind in the exception message thrown when the id is missing.
    View view = Utils.findRequiredView(source, id, "method");
    view.setOnClickListener(listener);
    // Recorded after the listener is set, so clickViews holds only views that actually got one.
    clickViews.add(view);
  }

  @Override
  public void unbind() {
    for (View view : clickViews) {
      // Passing null removes the listener but leaves each view clickable, as setOnClickListener
      // had made it.
      view.setOnClickListener(null);
    }
    // Emptying the list makes a second unbind a no-op.
    clickViews.clear();
  }
}
