/*
 * Assigns each view field of a GridHolder by finding its view under the item view and casting it
 * to the field's type; ButterKnife.bind reaches this constructor when a GridHolder is built.
 */
package com.ak41.mp3player.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GridHolder_ViewBinding implements Unbinder {
    public GridHolder_ViewBinding(GridHolder target, View view) {
        // findRequiredView throws if the id is absent from the item layout, and castView throws if
        // the view found is not of the given class; the quoted field name goes into either
        // message.
        target.img_thumb = (ImageView)Utils.castView(Utils.findRequiredView(view, 2131363056, "field 'img_thumb'"), 2131363056, "field 'img_thumb'", ImageView.class);
        target.tv_name_album = (TextView)Utils.castView(Utils.findRequiredView(view, 2131364683, "field 'tv_name_album'"), 2131364683, "field 'tv_name_album'", TextView.class);
        target.tv_count_song = (TextView)Utils.castView(Utils.findRequiredView(view, 2131364675, "field 'tv_count_song'"), 2131364675, "field 'tv_count_song'", TextView.class);
        target.ivMore = (ImageView)Utils.castView(Utils.findRequiredView(view, 2131363106, "field 'ivMore'"), 2131363106, "field 'ivMore'", ImageView.class);
        target.ivPin = (ImageView)Utils.castView(Utils.findRequiredView(view, 2131363108, "field 'ivPin'"), 2131363108, "field 'ivPin'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
