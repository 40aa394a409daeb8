/*
 * On the becoming-noisy broadcast, pauses the running service if it is playing and the headphone
 * preference is on, which it is by default; with no service instance nothing happens.
 */
package com.ak41.mp3player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ak41.mp3player.utils.PreferenceUtils;

/**
 * Pauses when audio is about to become noisy (a headset is pulled out), as the "headphone"
 * setting says.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            MusicPlayerService service = MusicPlayerService.sInstance;
            if (service != null && service.isPlay()
                    && PreferenceUtils.getInstance(context).getBooleanDefaultTrue("headphone")) {
                service.pauseSong();
            }
        }
    }
}
