/*
 * Shows a checklist of hidden albums or artists held as HideFile entries. A type value of 0 shows
 * album names with the default album art, and any other value shows artist names with the artist
 * icon. Tapping a row toggles that entry's isSelected flag. The adapter then scans the whole list
 * and tells CallbackClickItem whether anything is still selected, while getListSelected gathers
 * the flagged entries.
 */
package com.ak41.mp3player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.HideFile;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class HideArtistAdapter extends RecyclerView.Adapter {

    public Context context;

    public ArrayList<HideFile> lstHideFile;

    /**
     * 0 means album mode; any other value means artist mode.
     */
    public int mType;
    public CallbackClickItem callbackClickItem;

    public interface CallbackClickItem {
        /**
         * Receives true when at least one entry is selected after the latest tap.
         */
        void onClickItem(boolean boo);
    }

    public HideArtistAdapter(Context context, ArrayList<HideFile> lst, int type,CallbackClickItem callbackClickItem) {
        this.lstHideFile = lst;
        this.context = context;
        this.mType = type;
        this.callbackClickItem = callbackClickItem;
    }

    /**
     * Returns a new list in adapter order holding the same HideFile objects, and an empty list
     * when nothing is selected.
     */
    public ArrayList<HideFile> getListSelected() {
        ArrayList<HideFile> lstSelected = new ArrayList<>();
        for (int i = 0; i < lstHideFile.size(); i++) {
            if (lstHideFile.get(i).isSelected) {
                lstSelected.add(lstHideFile.get(i));
            }
        }
        return lstSelected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_artist, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        HideFile hideFile = lstHideFile.get(position);
        viewHolder.tvName.setText(mType == 0 ? hideFile.album : hideFile.artist);
        if (mType == 0) {
            // Only the error drawable differs between modes, which is how album and artist rows
            // get different pictures.
            Glide.with(context).load("a").error(R.drawable.thumb_album_default).centerCrop().into(viewHolder.img_thumb1);
        } else {
            Glide.with(context).load("a").error(R.drawable.ic_artist).centerCrop().into(viewHolder.img_thumb1);
        }
        ((RecyclerViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the model rather than the view, so selection survives row
                // recycling; the checkbox is re-synced from it at the end of each bind.
                hideFile.isSelected = !hideFile.isSelected;
                viewHolder.cbArtist.setChecked(hideFile.isSelected);
                boolean hasSelected = false;
                // The scan stops at the first selected entry; for example, flags false, true,
                // false give true after two checks.
                for (HideFile file : lstHideFile) {
                    if (file.isSelected) {
                        hasSelected = true;
                        break;
                    }
                }
                // callbackClickItem must be non-null, or this tap throws.
                callbackClickItem.onClickItem(hasSelected);
            }
        });
        viewHolder.cbArtist.setChecked(hideFile.isSelected);
    }


    @Override
    public int getItemCount() {
        // Unlike GridAdapter, a null list is not guarded here.
        return lstHideFile.size();
    }

    /**
     * Looks up the name, checkbox and thumbnail views once per holder so that binds reuse them.
     */
    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CheckBox cbArtist;
        public ImageView img_thumb1;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_album);
            cbArtist = (CheckBox) itemView.findViewById(R.id.cbArtist);
            img_thumb1 = (ImageView) itemView.findViewById(R.id.imgThumb);

        }
    }
}
