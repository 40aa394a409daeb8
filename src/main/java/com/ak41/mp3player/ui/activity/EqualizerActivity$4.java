/*
 * Delete handler for the preset-name list. When the shared list has rows, it removes the row at
 * the given index and keeps the save button enabled only while rows remain.
 */
package com.ak41.mp3player.ui.activity;

import android.widget.TextView;

import com.ak41.mp3player.adapter.PresetNameAdapter;

import java.util.ArrayList;

public final class EqualizerActivity$4
        implements PresetNameAdapter.OnDeletePresetListener {
    public final EqualizerActivity activity;
    public final TextView btnSave;
    public final ArrayList lstCustom;

    public EqualizerActivity$4(
            EqualizerActivity equalizerActivity, TextView textView, ArrayList arrayList) {
        this.activity = equalizerActivity;
        this.btnSave = textView;
        this.lstCustom = arrayList;
    }

    @Override
    public final void onDeletePreset(int i) {
        if (this.lstCustom.size() > 0) {
            this.lstCustom.remove(i);
            // Example: deleting the only row leaves size 0, so the button is disabled.
            this.btnSave.setEnabled(this.lstCustom.size() > 0);
        }
    }
}
