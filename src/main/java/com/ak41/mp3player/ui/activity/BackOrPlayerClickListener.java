/*
 * Each click casts host to the activity type that classId stands for and runs that screen's
 * action. Host and classId must therefore be paired when the listener is built, and nothing checks
 * them before the first click.
 */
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
public final class BackOrPlayerClickListener
        implements View.OnClickListener {
    public final int classId;
    public final BaseActivity2 host;

    public BackOrPlayerClickListener(
            BaseActivity2 host, int classId) {
        this.classId = classId;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The host must match the type that classId selects, or the cast throws.
        switch (classId) {
            case 0:
                ComponentActivity activity2 = (EqualizerActivity) this.host;
                // Case 0 acts as if the system Back key were pressed on the equalizer screen.
                activity2.onBackPressed();
                return;
            default:
                ListSongActivity listSongActivity = (ListSongActivity) this.host;
                // A null host passes the cast and fails here with NullPointerException, before any
                // Intent is built.
                Objects.requireNonNull(listSongActivity);
                Intent intent = new Intent(listSongActivity, PlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listSongActivity.startActivity(intent);
                return;
        }
    }
}
