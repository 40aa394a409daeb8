/*
 * Callback that receives the list of ringtone items once loading finishes.
 */
package com.ak41.mp3player.ringtone;

import com.ak41.mp3player.data.model.RingToneKt;

import java.util.ArrayList;

public interface LoadRingToneListenner {
    void onAudioLoadedSuccessful(ArrayList<RingToneKt> audios);
}
