package com.ak41.mp3player.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.ak41.mp3player.base.BaseActivity2;
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity;

import java.util.Objects;

/**
 * Click handler shared by two screens. classId 0 runs back on an EqualizerActivity host. Any other
 * value opens PlayerActivity from a ListSongActivity host.
 */
public final class EqualizerActivity$$ExternalSyntheticLambda0
        implements View.OnClickListener {
    public final int classId;
    public final BaseActivity2 host;

    public EqualizerActivity$$ExternalSyntheticLambda0(
            BaseActivity2 baseActivity2, int i) {
        this.classId = i;
        this.host = baseActivity2;
    }

    @Override
    public final void onClick(View view) {
        // The host must match the type that classId selects, or the cast throws.
        switch (classId) {
            case 0:
                ComponentActivity activity2 = (EqualizerActivity) this.host;
                activity2.onBackPressed();
                return;
            default:
                ListSongActivity listSongActivity = (ListSongActivity) this.host;
                Objects.requireNonNull(listSongActivity);
                Intent intent = new Intent(listSongActivity, PlayerActivity.class);
                intent.addFlags(268435456);
                listSongActivity.startActivity(intent);
                return;
        }
    }
}
