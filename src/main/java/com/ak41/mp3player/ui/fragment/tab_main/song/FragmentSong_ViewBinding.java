/*
 * Looks up the song tab's views in the inflated layout and writes them into the fragment's fields,
 * then clears those fields again on unbind. The constructor must run on the fragment's root view
 * after inflation. Unbind must be called once, when the view goes away, so the fragment keeps no
 * views of a destroyed layout.
 */
package com.ak41.mp3player.ui.fragment.tab_main.song;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

/**
 * Binds the song tab's views into FragmentSong's @BindView fields.
 */
public class FragmentSong_ViewBinding implements Unbinder {
  private FragmentSong target;

  public FragmentSong_ViewBinding(FragmentSong target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The text
    // names the field in that error.
    target.rv_song = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'rv_song'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_song, "field 'progressBar'", ProgressBar.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.container_load_song, "field 'parentLayout'", FrameLayout.class);
    target.tvCountSong = Utils.findRequiredViewAsType(source, R.id.tv_count_song, "field 'tvCountSong'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.ivMutilSelected = Utils.findRequiredViewAsType(source, R.id.iv_mutil_selected, "field 'ivMutilSelected'", ImageView.class);
    target.groupControl = Utils.findRequiredViewAsType(source, R.id.groupControl, "field 'groupControl'", ConstraintLayout.class);
    target.groupShuffle = Utils.findRequiredViewAsType(source, R.id.groupShuffle, "field 'groupShuffle'", ConstraintLayout.class);
    target.tvNoSongs = Utils.findRequiredViewAsType(source, R.id.tv_no_songs, "field 'tvNoSongs'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSong target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rv_song = null;
    target.progressBar = null;
    target.parentLayout = null;
    target.tvCountSong = null;
    target.ivSort = null;
    target.ivMutilSelected = null;
    target.groupControl = null;
    target.groupShuffle = null;
    target.tvNoSongs = null;
  }
}
