/*
 * Clears the stored timer preferences once the device reports boot completion. Any other action is
 * only logged.
 */
package com.ak41.mp3player.reiceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ak41.mp3player.utils.PreferenceUtils;

public class ReceiverPowperOff extends BroadcastReceiver {

    /**
     * This is set only when a boot broadcast arrives and stays null before that.
     */
    public PreferenceUtils preferenceUtils;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("hnv232323232", "onReceive: "+intent.getAction());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            preferenceUtils = PreferenceUtils.getInstance(context);
            // A timer value of zero and both flags set to false are written together, so the three
            // timer settings agree after a restart.
            preferenceUtils.setTimmer(0);
            preferenceUtils.setTimerOn(false);
            preferenceUtils.setTurnOffCurrentSong(false);
        }
    }
}
