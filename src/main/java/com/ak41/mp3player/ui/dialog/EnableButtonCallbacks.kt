/*
 * Adapts two adapter callbacks to one button. Both the hide-artist selection callback and the
 * unblock-folder callback log the call and set the button's enabled state from the boolean they
 * receive.
 */
package com.ak41.mp3player.ui.dialog

import android.util.Log
import android.widget.Button
import com.ak41.mp3player.adapter.HideArtistAdapter
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder

class EnableButtonCallbacks(val button: Button) : HideArtistAdapter.CallbackClickItem, AdapterUnblockFolder.OnBlockFolderChangeSize {

    override fun onClickItem(isShow: Boolean) {
        button.apply {
            Log.d("hnv2323", "showDialogListHideArtist: ${isShow}")
            isEnabled = isShow
        }
    }

    override fun onEnableButtonUnBlock(b: Boolean) {
        button.apply {
            Log.d("hnv2323", "showDialogUnblockFolder: ")
            isEnabled = b
        }
    }
}
