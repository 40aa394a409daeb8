/*
 * Click handler for rows of the preset-name list. It records the clicked row index and that row's
 * name in one-element arrays shared with the code that built the list. It then labels the save
 * button "save" if the name was among the names captured when the list was built, and "create"
 * otherwise.
 */
package com.ak41.mp3player.ui.activity;

import android.widget.TextView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.PresetNameAdapter;

import java.util.ArrayList;

public final class EqualizerActivity$3
        implements PresetNameAdapter.OnItemClickListener {
    public final EqualizerActivity activity;
    public final ArrayList lstAllNameFirst;
    public final ArrayList lstCustom;
    public final String[] namePreset;
    public final int[] positionUpdate;
    public final TextView btnSave;

    public EqualizerActivity$3(
            EqualizerActivity equalizerActivity,
            String[] strArr,
            int[] iArr,
            ArrayList arrayList,
            ArrayList arrayList2,
            TextView textView) {
        this.activity = equalizerActivity;
        this.namePreset = strArr;
        this.positionUpdate = iArr;
        this.lstCustom = arrayList;
        this.lstAllNameFirst = arrayList2;
        this.btnSave = textView;
    }

    @Override
    public final void onItemClick(int i) {
        // Writing slot 0 of the shared arrays is how the choice reaches the save handler that
        // holds the same arrays.
        this.positionUpdate[0] = i;
        this.namePreset[0] = (String) this.lstCustom.get(i);
        if (this.lstAllNameFirst.contains(this.namePreset[0])) {
            this.btnSave.setText(this.activity.getString(R.string.save));
        } else {
            this.btnSave.setText(this.activity.getString(R.string.create));
        }
    }
}
