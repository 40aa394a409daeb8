/*
 * Binds a list of folders to rows showing a name, a path and a checkbox. Selection is kept in
 * listSelect and listPathSelect rather than in the views, and each checkbox is set from
 * listPathSelect on bind. Clicks go to a DialogFavoriteClickListener in mode 1. It receives the
 * holder, whose adapter field gives it access to these lists and to the listener.
 */
package com.ak41.mp3player.query_folder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.ui.dialog.DialogFavoriteClickListener;

import java.util.ArrayList;

/**
 * The hidden (blocked) folders with a checkbox each. Tapping a row toggles it in listSelect and
 * listPathSelect and tells the listener whether anything is selected.
 */
public final class AdapterUnblockFolder extends RecyclerView.Adapter<AdapterUnblockFolder.BlockFolderViewHolder> {

    public interface OnBlockFolderChangeSize {
        void onEnableButtonUnBlock(boolean enable);
    }

    public Context context;
    public OnBlockFolderChangeSize listener;
    /**
     * getItemCount and binding read this list directly, so the caller must notify the adapter
     * after changing or replacing it.
     */
    public ArrayList<Folder> listFolder = new ArrayList<>();
    public ArrayList<Folder> listSelect = new ArrayList<>();
    /**
     * Checked state is matched by path, so two Folder objects with the same path show the same
     * checkbox state.
     */
    public ArrayList<String> listPathSelect = new ArrayList<>();

    public AdapterUnblockFolder(Context context, OnBlockFolderChangeSize listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BlockFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unblock_folder, parent, false);
        return new BlockFolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockFolderViewHolder holder, int position) {
        Folder folder = listFolder.get(position);
        holder.tvName.setText(folder.name);
        holder.tvPath.setText(folder.path);
        // A recycled row shows the state of the folder it now holds.
        holder.ckbUnlock.setChecked(listPathSelect.contains(folder.path));
        // A new click listener is created on each bind, so it always carries the folder the
        // recycled row now shows.
        holder.itemView.setOnClickListener(new DialogFavoriteClickListener(holder, folder, 1));
    }

    @Override
    public int getItemCount() {
        return listFolder.size();
    }

    public final class BlockFolderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the owning adapter, so code given only the holder can update the selection lists
         * and notify changes.
         */
        public final AdapterUnblockFolder adapter = AdapterUnblockFolder.this;
        public final TextView tvName;
        public final TextView tvPath;
        public final CheckBox ckbUnlock;

        public BlockFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_folder);
            tvPath = itemView.findViewById(R.id.tv_path_folder);
            ckbUnlock = itemView.findViewById(R.id.ckbUnlock);
        }
    }
}
