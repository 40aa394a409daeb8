/*
 * Fills FragmentPlaylist's add-playlist button and playlist RecyclerView from the layout, and
 * sends the button's clicks to target.onClick.
 */
package com.ak41.mp3player.ui.fragment.tab_main.playlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

public class FragmentPlaylist_ViewBinding implements Unbinder {
  @UiThread
  public FragmentPlaylist_ViewBinding(final FragmentPlaylist target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_new_playlist, "field 'btn_add_new_playlist' and method 'onClick'");
    target.btn_add_new_playlist = Utils.castView(view, R.id.btn_add_new_playlist, "field 'btn_add_new_playlist'", ConstraintLayout.class);
    // The button view is kept in a field so that unbind can detach its click listener later.
    view7f0a00d1 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick,
    // which forwards each accepted click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rv_favorite = Utils.castView(Utils.findRequiredView(source, R.id.rv_favorite, "field 'rv_favorite'"), R.id.rv_favorite, "field 'rv_favorite'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The anonymous listener holds target. Clearing it and the stored view drops that reference
    // from the button.
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;

  }
  private View view7f0a00d1;
}
