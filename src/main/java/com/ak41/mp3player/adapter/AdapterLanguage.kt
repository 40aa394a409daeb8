/*
 * Shows a list of languages as radio buttons and tracks the selected one by its code. The caller
 * fills mAllLanguage and mLanguage. Each bound row checks its button when its code matches
 * mLanguage. Clicking a different language updates mLanguage, reports it through onClickItem and
 * rebinds all rows.
 */
package com.ak41.mp3player.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Language
import kotlinx.android.synthetic.main.item_language.view.*

class AdapterLanguage(
    val onClickItem: ((Language) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mAllLanguage: ArrayList<Language> = arrayListOf()
    // Code of the selected language, compared with each row's languageCode to decide which button
    // is checked.
    var mLanguage = ""

    inner class FolderViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return FolderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mAllLanguage.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as FolderViewHolder
        val language = mAllLanguage[position]
        with(view.itemView) {
            (rdLanguage as RadioButton).setText(language.languageName)
            rdLanguage.isChecked = mLanguage == language.languageCode
            // Only a newly selected language is reported and redrawn
            rdLanguage.setOnClickListener {
                if (mLanguage != language.languageCode) {
                    mLanguage = language.languageCode
                    onClickItem.invoke(language)
                    // Rebinding every row is what unchecks the previously selected button, because
                    // each row sets only its own checked state.
                    notifyDataSetChanged()
                }
            }
        }
    }

}
