/*
 * Shows a row of folder names, one item per entry of lstQuickFolder, and forwards taps and long
 * presses on an entry to the listener with that entry's Folder. The list belongs to the caller,
 * which must notify the adapter after changing it.
 */
package com.ak41.mp3player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Folder

/**
 * The breadcrumb bar of the folder browser: one entry per folder from the root to the current
 * one. The caller fills lstQuickFolder and notifies; a tap on an entry opens that folder.
 */
class AdapterQuickFolder(val context: Context?, val listener: OnQuickFolderClick?) :
    RecyclerView.Adapter<AdapterQuickFolder.QuickFolderViewHolder>() {

    /**
     * Read by position at bind time, so changes made without a notify call leave the shown items
     * out of step.
     */
    val lstQuickFolder = ArrayList<Folder>()

    interface OnQuickFolderClick {
        fun onFolderClick(it: Folder)
        fun onFolderLongClick(it: Folder)
        // Not called by this adapter.
        fun onFolderDropDownClick(view: View, i: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickFolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quick_folder, parent, false)
        return QuickFolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuickFolderViewHolder, position: Int) {
        val folder = lstQuickFolder[position]
        holder.tvFolder.text = folder.name
        // Listeners are set again on every bind, so a reused holder reports the folder it now
        // shows. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener { listener?.onFolderClick(folder) }
        holder.itemView.setOnLongClickListener {
            listener?.onFolderLongClick(folder)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun getItemCount(): Int = lstQuickFolder.size

    inner class QuickFolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFolder: TextView = view.findViewById(R.id.tv_folder)
    }
}
