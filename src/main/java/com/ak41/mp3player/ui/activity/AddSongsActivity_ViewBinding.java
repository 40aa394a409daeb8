/*
 * Connects AddSongsActivity's fields to the views of its layout and routes three of those views'
 * clicks to its onClick. The constructor looks up each view by id in source, casts it to the
 * field's type, and assigns it to target. For ivBack, ivSort and btnContinue it also keeps the
 * view in a field and installs a debouncing click listener. unbind later uses those kept views to
 * detach the listeners.
 */
package com.ak41.mp3player.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

public class AddSongsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  public View ivBackView;

  public View ivSortView;

  public View btnContinueView;

  /**
   * findRequiredView throws when an id is absent from source, and castView throws when the view
   * has the wrong type; the quoted field text names the culprit in that error.
   */
  public AddSongsActivity_ViewBinding(final AddSongsActivity target, View source) {
    target.tvName = Utils.castView(Utils.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores clicks that arrive immediately after one it has just
    // handled, so double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view forwards to the same onClick, which receives the clicked view and can
        // tell them apart only through it.
        target.onClick(v);
      }
    });
    target.ivSearch = Utils.castView(Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"), R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSort, "field 'ivSort' and method 'onClick'");
    target.ivSort = Utils.castView(view, R.id.ivSort, "field 'ivSort'", ImageView.class);
    ivSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener, so taps on the select-all controls are not routed to the activity
    // here.
    target.cbSelectAll = Utils.castView(Utils.findRequiredView(source, R.id.cb_selectAll, "field 'cbSelectAll'"), R.id.cb_selectAll, "field 'cbSelectAll'", CheckBox.class);
    target.tvSelectAll = Utils.castView(Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll'"), R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
    target.rvListSongs = Utils.castView(Utils.findRequiredView(source, R.id.rvListSongs, "field 'rvListSongs'"), R.id.rvListSongs, "field 'rvListSongs'", RecyclerView.class);
    target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", FrameLayout.class);
    target.ctlAddSongs = Utils.castView(Utils.findRequiredView(source, R.id.ctlAddSongs, "field 'ctlAddSongs'"), R.id.ctlAddSongs, "field 'ctlAddSongs'", ConstraintLayout.class);
    target.progressAddSongs = Utils.castView(Utils.findRequiredView(source, R.id.progressAddSongs, "field 'progressAddSongs'"), R.id.progressAddSongs, "field 'progressAddSongs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Each null check lets unbind run twice safely: the second call finds the fields already
    // cleared and does nothing.
    if (ivBackView != null) {
      ivBackView.setOnClickListener(null);
      ivBackView = null;
    }
    if (ivSortView != null) {
      ivSortView.setOnClickListener(null);
      ivSortView = null;
    }
    if (btnContinueView != null) {
      btnContinueView.setOnClickListener(null);
      btnContinueView = null;
    }
  }
}
