/*
 * Click handler made for each bound ringtone row. It keeps the adapter, the row's ringtone and a
 * position, and on click looks up the adapter's mOnItemClickListener and calls its onMoreClick.
 */
package com.ak41.mp3player.adapter;

import android.view.View;

import com.ak41.mp3player.data.model.RingToneKt;
import com.ak41.mp3player.ringtone.OnItemRingtoneClickListener;

import java.util.Objects;

/**
 * Handler for the row's more button; passes the ringtone, the position captured at creation and
 * the clicked view to onMoreClick.
 */
public final class AdapterRingtoneCutterMoreClickListener implements View.OnClickListener {
    public final AdapterRingtoneCutter cutter;
    public final RingToneKt kt;
    /**
     * A fixed copy taken when the handler is made. Later moves in the list do not update it.
     */
    public final int i;

    @Override
    public final void onClick(View view) {
        AdapterRingtoneCutter cutter = this.cutter;
        RingToneKt kt = this.kt;
        int i = this.i;
        // A null adapter throws here, outside the try block, so that failure still propagates.
        Objects.requireNonNull(cutter);
        // Any exception from the listener is swallowed, so a failing handler never breaks the
        // click.
        try {
            // Read at click time, so a listener set after binding is the one called.
            OnItemRingtoneClickListener mOnItemClickListener = cutter.mOnItemClickListener;
            // With no listener set, the click is ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMoreClick(kt, i, view);
            }
        } catch (Exception e) {
        }
    }

    public AdapterRingtoneCutterMoreClickListener(AdapterRingtoneCutter cutter, RingToneKt kt, int i) {
        this.cutter = cutter;
        this.kt = kt;
        this.i = i;
    }
}
