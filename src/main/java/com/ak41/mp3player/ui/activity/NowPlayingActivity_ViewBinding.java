/*
 * Connects NowPlayingActivity's rv_nowPlaying and toolbar fields to their views by id when
 * ButterKnife.bind runs. It throws if either view is missing or has another type, and unbind does
 * nothing.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

public class NowPlayingActivity_ViewBinding implements Unbinder {

  public NowPlayingActivity_ViewBinding(NowPlayingActivity target, View source) {
    target.rv_nowPlaying = Utils.castView(Utils.findRequiredView(source, R.id.rv_now_playing, "field 'rv_nowPlaying'"), R.id.rv_now_playing, "field 'rv_nowPlaying'", RecyclerView.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
