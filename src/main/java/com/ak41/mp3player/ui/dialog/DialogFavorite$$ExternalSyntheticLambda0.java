package com.ak41.mp3player.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder;

/**
 * One click listener serving two places: switching_field 0 opens the create dialog with pos 1 and
 * closes the host dialog. Any other value toggles a folder in the unblock list.
 */
public final class DialogFavorite$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final int switching_field;
    public final Object f$0;
    public final Object f$1;

    public DialogFavorite$$ExternalSyntheticLambda0(Object obj, Object obj2, int i) {
        this.switching_field = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                DialogFavorite dialogFavorite = (DialogFavorite) this.f$0;
                Dialog dialog = (Dialog) this.f$1;
                dialogFavorite.showDialogCreateFavorite(1, null);
                dialog.dismiss();
                return;
            default:
                AdapterUnblockFolder.BlockFolderViewHolder blockFolderViewHolder = (AdapterUnblockFolder.BlockFolderViewHolder) this.f$0;
                Folder folder = (Folder) this.f$1;
                // Flips the checkbox and keeps listSelect and listPathSelect in step with it.
                boolean z = !blockFolderViewHolder.ckbUnlock.isChecked();
                blockFolderViewHolder.ckbUnlock.setChecked(z);
                if (z) {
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
