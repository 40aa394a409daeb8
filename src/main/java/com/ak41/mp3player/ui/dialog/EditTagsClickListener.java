/*
 * Handles the edit-tags button of the details window. When the details object has a listener, it
 * passes that window's song to onEditTagsSong of the more-actions listener. In every case it then
 * dismisses the dialog.
 */
package com.ak41.mp3player.ui.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.ak41.mp3player.data.model.Song;
import com.google.android.material.search.SearchView$$ExternalSyntheticLambda7;

public final class EditTagsClickListener implements View.OnClickListener {
    public final DialogDetails details;
    public final Dialog dialog;

    public EditTagsClickListener(DialogDetails details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v) {
        if (details.listener != null) {
            Song song = details.mSong;
            // These casts require details.listener to be a SearchView$$ExternalSyntheticLambda7
            // whose f$0 is a DialogMoreSongUtil$2. Any other type throws ClassCastException.
            DialogMoreSongUtil$2 singleClickListener =
                    (DialogMoreSongUtil$2) ((SearchView$$ExternalSyntheticLambda7) details.listener).f$0;
            Log.e("hnv232323", "onSingleClick: " + song);
            DialogMoreListener moreListener = singleClickListener.this$0.listener;
            // When the more-actions listener is null the call is skipped, but the dialog below is
            // still dismissed.
            if (moreListener != null) {
                moreListener.onEditTagsSong(song);
            }
        }
        dialog.dismiss();
    }
}
