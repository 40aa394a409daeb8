/*
 * Fills FragmentQueryFolder's fields from its layout: two RecyclerViews, an empty-state label, a
 * confirm button and a tutorial image. Each view is found by id and cast to the field's declared
 * type.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

public class FragmentQueryFolder_ViewBinding implements Unbinder {
  @UiThread
  public FragmentQueryFolder_ViewBinding(FragmentQueryFolder target, View source) {
    // rvQuickFolder and rvFolder are separate lists with separate ids. If either is missing from
    // the layout, findRequiredView throws before any field after it is set.
    target.rvQuickFolder = Utils.castView(Utils.findRequiredView(source, R.id.rvQuickFolder, "field 'rvQuickFolder'"), R.id.rvQuickFolder, "field 'rvQuickFolder'", RecyclerView.class);
    target.rvFolder = Utils.castView(Utils.findRequiredView(source, R.id.rvFolder, "field 'rvFolder'"), R.id.rvFolder, "field 'rvFolder'", RecyclerView.class);
    // emptyView binds the id empty_view_aqf, so the folder layout must use that id and not a
    // shared empty-view id.
    target.emptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty_view_aqf, "field 'emptyView'"), R.id.empty_view_aqf, "field 'emptyView'", TextView.class);
    target.btnUnderstand = Utils.castView(Utils.findRequiredView(source, R.id.btnUnderstand, "field 'btnUnderstand'"), R.id.btnUnderstand, "field 'btnUnderstand'", Button.class);
    target.imvTutorial = Utils.castView(Utils.findRequiredView(source, R.id.imvTutorial, "field 'imvTutorial'"), R.id.imvTutorial, "field 'imvTutorial'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
