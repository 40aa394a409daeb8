/*
 * Fills FragmentAlbum's view fields from its inflated layout. Each field is found by id in source
 * and cast to the field's declared type.
 */
package com.ak41.mp3player.ui.fragment.tab_main.album;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.R;

public class FragmentAlbum_ViewBinding implements Unbinder {
  @UiThread
  public FragmentAlbum_ViewBinding(FragmentAlbum target, View source) {
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is another class. A layout that lacks any of these four ids fails here, at construction.
    target.rv_album = Utils.castView(Utils.findRequiredView(source, R.id.rv_album, "field 'rv_album'"), R.id.rv_album, "field 'rv_album'", RecyclerView.class);
    // The album count label is looked up under the shared tv_count_item id, not under an id named
    // after the field.
    target.tv_count_album = Utils.castView(Utils.findRequiredView(source, R.id.tv_count_item, "field 'tv_count_album'"), R.id.tv_count_item, "field 'tv_count_album'", TextView.class);
    target.tvNoSongs = Utils.castView(Utils.findRequiredView(source, R.id.tvNoSongs, "field 'tvNoSongs'"), R.id.tvNoSongs, "field 'tvNoSongs'", TextView.class);
    target.relative = Utils.castView(Utils.findRequiredView(source, R.id.relativeLayout3, "field 'relative'"), R.id.relativeLayout3, "field 'relative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }

}
