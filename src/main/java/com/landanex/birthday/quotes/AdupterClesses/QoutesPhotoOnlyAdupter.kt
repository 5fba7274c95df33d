/*
 * Reuses the text-and-photo list but shows each row as a picture only. Binding hides the text,
 * shows the icon and makes a tap on the icon open QuouteImageDetailActivity with the row's
 * position.
 */
package com.landanex.birthday.quotes.AdupterClesses

import android.content.Intent
import android.view.View

import com.landanex.birthday.quotes.ActivtyUI.QuouteImageDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses

/**
 * this class handel only photo quotes
 */
class QoutesPhotoOnlyAdupter (myDataset: ArrayList<Verses>,
                              quoteCategorie: String): QuotesTextAndPhotoAdupter(myDataset,quoteCategorie){

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.icon.visibility =View.VISIBLE
        holder.tvQuotes.visibility = View.GONE

        // Taps on the icon are handled here; taps elsewhere on the row still reach the listener
        // set in the parent's view holder.
        holder.icon.setOnClickListener{
            val intent = Intent(it.context,QuouteImageDetailActivity::class.java)
            intent.putExtra(QuouteImageDetailActivity.EXTRA_POSTION,holder.adapterPosition)
            it.context.startActivity(intent)
        }
        // Called last so the parent still fills the text and photo, and the visibility set above
        // stays as it is.
        super.onBindViewHolder(holder, position)
    }
}
