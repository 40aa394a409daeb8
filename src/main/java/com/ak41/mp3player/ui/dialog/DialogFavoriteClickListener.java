/*
 * Routes a tap to one of two actions chosen by classId, with owner and item cast to the types that
 * action needs. With classId 0 the owner is a DialogFavorite and the item is the dialog that holds
 * the button. Any other value expects a folder row holder and its Folder. The folder branch keeps
 * the row's checkbox, the adapter's two selection lists and the unblock button in agreement.
 */
package com.ak41.mp3player.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder;

/**
 * One click listener serving two places: classId 0 opens the create dialog with pos 1 and
 * closes the host dialog. Any other value toggles a folder in the unblock list.
 */
public final class DialogFavoriteClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Owner and item must have the types that branch casts to, or the
     * tap throws ClassCastException.
     */
    public final int classId;
    public final Object owner;
    public final Object item;

    public DialogFavoriteClickListener(Object owner, Object item, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                DialogFavorite dialogFavorite = (DialogFavorite) this.owner;
                Dialog dialog = (Dialog) this.item;
                dialogFavorite.showDialogCreateFavorite(1, null);
                dialog.dismiss();
                return;
            default:
                AdapterUnblockFolder.BlockFolderViewHolder blockFolderViewHolder = (AdapterUnblockFolder.BlockFolderViewHolder) this.owner;
                Folder folder = (Folder) this.item;
                // Flips the checkbox and keeps listSelect and listPathSelect in step with it.
                boolean z = !blockFolderViewHolder.ckbUnlock.isChecked();
                blockFolderViewHolder.ckbUnlock.setChecked(z);
                if (z) {
                    // Folders and paths are added and removed by equality, so a tap that unticks
                    // removes the entry that an earlier tap added.
                    blockFolderViewHolder.adapter.listSelect.add(folder);
                    blockFolderViewHolder.adapter.listPathSelect.add(folder.path);
                } else {
                    blockFolderViewHolder.adapter.listSelect.remove(folder);
                    blockFolderViewHolder.adapter.listPathSelect.remove(folder.path);
                }
                AdapterUnblockFolder adapterUnblockFolder = blockFolderViewHolder.adapter;
                // The unblock button is enabled only while at least one folder is selected.
                adapterUnblockFolder.listener.onEnableButtonUnBlock(adapterUnblockFolder.listSelect.size() <= 0 ? false : true);
                return;
        }
    }
}
