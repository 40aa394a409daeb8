/*
 * Subclasses load their data in loader(); each SDCardChange runs it again on the main thread, and
 * because the subscription is sticky, the last event posted also fires at registration.
 */
package com.ak41.mp3player.base;

import com.ak41.mp3player.bus.SDCardChange;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentLoader extends BaseFragment {
    public abstract void loader();

    @Subscribe( sticky = true
            , threadMode = ThreadMode.MAIN)
    public void reloadData(SDCardChange sdCardChange) {
        loader();
    }


}
