/*
 * Shows a list of equalizer preset names, keeps one row highlighted as the selection, and lets the
 * user delete a preset after a confirm dialog. A tap passes the position and name to the
 * item-click listener and moves the highlight, with rowIndex as the state shared between the tap
 * handler and binding. Deletion removes the matching database row through the DAO's SQLite helper.
 * Only when exactly one row was deleted does it remove the name from the list and notify the
 * delete listener.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.database.EqualizerDao;
import com.ak41.mp3player.database.SqliteHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public final class PresetNameAdapter extends RecyclerView.Adapter {
    public Context context;
    public PresetNameAdapter.OnItemClickListener mOnItemClickListener;
    public PresetNameAdapter.OnDeletePresetListener onDeletePresetListener;
    public ArrayList<String> lst;
    public EqualizerDao eqDao;
    /**
     * Position of the highlighted row; starting at 0 means the first preset is highlighted before
     * any tap.
     */
    public int rowIndex = 0;

    public PresetNameAdapter(Context context, EqualizerDao eqDao, ArrayList<String> lst, OnItemClickListener mOnItemClickListener, OnDeletePresetListener onDeletePresetListener) {
        this.context = context;
        this.lst = lst;
        this.mOnItemClickListener = mOnItemClickListener;
        this.onDeletePresetListener = onDeletePresetListener;
        this.eqDao = eqDao;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        // Both handlers below capture the position given at bind time, so rows must be rebound
        // whenever positions shift.
        final RecyclerViewHolder holder = (RecyclerViewHolder) hold;
        holder.tvName.setText(lst.get(position));

        // Select the clicked preset and highlight it
        holder.itemView.setOnClickListener(view -> {
            mOnItemClickListener.onItemClick(position, lst.get(position));
            // The old row is queued for rebind before rowIndex moves, so when it rebinds it no
            // longer matches rowIndex and is painted white with black text.
            notifyItemChanged(rowIndex);
            rowIndex = position;
            // The tapped row is painted here directly because it is not itself queued for rebind.
            holder.itemView.setBackgroundResource(R.drawable.gradient_background);
            holder.tvName.setTextColor(Color.WHITE);
        });

        holder.btnDelete.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.delete_preset));
            // The button set as negative carries the OK label and performs the delete; the
            // positive one, labelled cancel, does nothing.
            builder.setNegativeButton(context.getString(R.string.ok), (dialogInterface, which) -> {

                String name = lst.get(position);
                // The DAO's database field is cast to the helper to open a writable handle, which
                // is stored back on the DAO.
                SQLiteDatabase writableDatabase = ((SqliteHelper) eqDao.database).getWritableDatabase();
                eqDao.sqLiteDatabase = writableDatabase;
                // delete returns the number of rows removed; any count other than 1, including 0
                // when no name matches, shows the failure toast and leaves the list unchanged.
                long check = writableDatabase.delete("TABLE_MAME", "CL_NAME = ?", new String[]{name});
                Log.e("hnv22222", "deletePreset: " + check);
                if (check == 1) {
                    lst.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding every row from the removed position to the end refreshes the
                    // positions their click lambdas captured.
                    notifyItemRangeChanged(position, lst.size());
                    onDeletePresetListener.onDeletePresetSuccess(position);
                } else {
                    Toasty.info(context, context.getString(R.string.failed)).show();
                }
            });

            builder.setPositiveButton(context.getString(R.string.cancel), (dialogInterface, which) -> {

            });

            // Create the AlertDialog object
            AlertDialog dialog = builder.create();

            // Button colors are set once the dialog is shown, when getButton can return the
            // created buttons.
            dialog.setOnShowListener(dialog1 -> {
                Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(Color.RED);
                Button btnPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnPos.setTextColor(Color.RED);
            });
            dialog.show();
        });

        // Both branches are needed because recycled views keep earlier colors; with rowIndex 2,
        // only the row bound at position 2 gets the gradient and white text.
        if (rowIndex == position) {
            holder.itemView.setBackgroundResource(R.drawable.gradient_background);
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.gradient_background_white);
            holder.tvName.setTextColor(Color.BLACK);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // The row is inflated against the parent for layout params but not attached, since
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.custom_item_dialog, view, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView btnDelete;

        public RecyclerViewHolder(View item) {
            super(item);

            tvName = item.findViewById(R.id.tv_name_song);
            btnDelete = item.findViewById(R.id.btnRemove);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped position and the preset name at that position.
         */
        void onItemClick(int position, String s);
    }

    public interface OnDeletePresetListener {
        /**
         * Called after the name has been removed from the list, with its former position.
         */
        void onDeletePresetSuccess(int position);
    }
}
