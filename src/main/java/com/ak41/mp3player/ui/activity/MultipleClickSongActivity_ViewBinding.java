/*
 * Connects MultipleClickSongActivity's bound fields to the views in its layout.
 * ButterKnife.bind(this) in the activity finds this class by name and runs the constructor with
 * the activity's decor view as source. Each field is looked up by its id in source and cast to the
 * field's declared type. findRequiredView throws an exception naming the field when the id is
 * absent, and castView throws when the view has another type. unbind does nothing, so the fields
 * keep their views after unbinding.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MultipleClickSongActivity_ViewBinding implements Unbinder {

  public MultipleClickSongActivity_ViewBinding(MultipleClickSongActivity target, View source) {
    target.ivBack = Utils.castView(Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'"), R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.root_view = Utils.castView(Utils.findRequiredView(source, R.id.root_view, "field 'root_view'"), R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    target.tvCountChooseSong = Utils.castView(Utils.findRequiredView(source, R.id.tv_count_choose_song, "field 'tvCountChooseSong'"), R.id.tv_count_choose_song, "field 'tvCountChooseSong'", TextView.class);
    target.checkBoxSelectAll = Utils.castView(Utils.findRequiredView(source, R.id.checkBox_selectAll, "field 'checkBoxSelectAll'"), R.id.checkBox_selectAll, "field 'checkBoxSelectAll'", CheckBox.class);
    target.rvSongMultiple = Utils.castView(Utils.findRequiredView(source, R.id.rv_songMultiple, "field 'rvSongMultiple'"), R.id.rv_songMultiple, "field 'rvSongMultiple'", RecyclerView.class);
    target.btnAddPlaylist = Utils.castView(Utils.findRequiredView(source, R.id.tv_add_favorite, "field 'btnAddPlaylist'"), R.id.tv_add_favorite, "field 'btnAddPlaylist'", TextView.class);
    target.tvSelectAll = Utils.castView(Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll'"), R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    target.btnDelete = Utils.castView(Utils.findRequiredView(source, R.id.tv_delete, "field 'btnDelete'"), R.id.tv_delete, "field 'btnDelete'", TextView.class);
    // viewButton is declared as a plain View, so it needs no cast.
    target.viewButton = Utils.findRequiredView(source, R.id.view_button, "field 'viewButton'");
    target.progressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
