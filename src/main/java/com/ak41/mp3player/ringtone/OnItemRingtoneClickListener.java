/*
 * Item callbacks for a plain tap, or for the more action with its position and view.
 */
package com.ak41.mp3player.ringtone;

import android.view.View;

import com.ak41.mp3player.data.model.RingToneKt;

public interface OnItemRingtoneClickListener {
    void onItemSongClick(RingToneKt audio);

    void onMoreClick(RingToneKt audio, int position, View view);
}
