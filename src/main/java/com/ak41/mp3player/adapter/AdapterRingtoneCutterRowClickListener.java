/*
 * Click handler made for each bound ringtone row. On click it looks up the adapter's
 * mOnItemClickListener and passes the row's ringtone to onItemSongClick.
 */
package com.ak41.mp3player.adapter;

import android.view.View;

import com.ak41.mp3player.data.model.RingToneKt;
import com.ak41.mp3player.ringtone.OnItemRingtoneClickListener;

import java.util.Objects;

/**
 * Row click handler that passes the bound ringtone to onItemSongClick.
 */
public final class AdapterRingtoneCutterRowClickListener implements View.OnClickListener {
    /**
     * The adapter whose listener is looked up on each click.
     */
    public final /* synthetic */ AdapterRingtoneCutter cutter;
    /**
     * The ringtone this row was bound to, passed to the listener as it is.
     */
    public final /* synthetic */ RingToneKt kt;
    public final /* synthetic */ int i;

    @Override
    public final void onClick(View view) {
        AdapterRingtoneCutter cutter = this.cutter;
        RingToneKt kt = this.kt;
        // Throws before the try block if cutter is null, so that failure is not swallowed.
        Objects.requireNonNull(cutter);
        try {
            // The listener is read at click time, so a listener replaced after binding is still
            // used.
            OnItemRingtoneClickListener mOnItemClickListener = cutter.mOnItemClickListener;
            // With no listener set, the click is ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemSongClick(kt);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Made once per bind, so the ringtone is the one bound at that time.
     */
    public AdapterRingtoneCutterRowClickListener(AdapterRingtoneCutter cutter, RingToneKt kt, int i) {
        this.cutter = cutter;
        this.kt = kt;
        this.i = i;
    }
}
