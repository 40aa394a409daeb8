/*
 * Opens MainActivity from the given PermissionActivity and then finishes that activity, so the
 * permission screen leaves the back stack once the main screen starts.
 */
package com.ak41.mp3player.ui.activity.permission;

import android.content.Intent;

import com.ak41.mp3player.ui.activity.MainActivity;

public final class OpenMainRunnable implements Runnable {
    public final PermissionActivity activity;

    public OpenMainRunnable(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        this.activity.finish();
    }
}
