/*
 * Turns incoming playback-control broadcasts into Control events posted as sticky on the default
 * EventBus. A subscriber that registers after the broadcast still receives the most recent event.
 */
package com.ak41.mp3player.reiceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ak41.mp3player.bus.Control;

import org.greenrobot.eventbus.EventBus;

public class BroadcastControl extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("hnv222242", "onReceive: " + intent.getAction());
        // Each known action string is passed through unchanged as the event's payload, and any
        // other action is ignored with nothing posted.
        if (intent.getAction().equals("com.xturn.mp3equalizer.ACTION.NEXT")) {
            EventBus.getDefault().postSticky(new Control("com.xturn.mp3equalizer.ACTION.NEXT"));
        } else if (intent.getAction().equals("com.xturn.mp3equalizer.ACTION.PLAYPAUSE")) {
            EventBus.getDefault().postSticky(new Control("com.xturn.mp3equalizer.ACTION.PLAYPAUSE"));
        } else if (intent.getAction().equals("com.xturn.mp3equalizer.ACTION.PRIVE")) {
            EventBus.getDefault().postSticky(new Control("com.xturn.mp3equalizer.ACTION.PRIVE"));
        } else if (intent.getAction().equals("com.xturn.mp3equalizer.ACTION.STOP")) {
            EventBus.getDefault().postSticky(new Control("com.xturn.mp3equalizer.ACTION.STOP"));
        }
    }
}
