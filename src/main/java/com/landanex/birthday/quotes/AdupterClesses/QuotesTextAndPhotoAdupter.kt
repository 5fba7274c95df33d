/*
 * Lists the verses of one category, each row showing a title with an arrow and, when there is one,
 * a photo loaded with Glide. Rows are inflated from each_quote. Tapping a row hands that verse to
 * SharedPrefreance.putQuotInTOPref and opens QuoteTextDetailActivity with the category name. The
 * class is open so QoutesPhotoOnlyAdupter can change visibility and tap handling before this
 * binding runs.
 */
package com.landanex.birthday.quotes.AdupterClesses

import android.content.Intent
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.landanex.birthday.quotes.ActivtyUI.QuoteTextDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.SharedPrefreance

open class QuotesTextAndPhotoAdupter(var myDataset: ArrayList<Verses>, var quoteCategorie: String):
        RecyclerView.Adapter<QuotesTextAndPhotoAdupter.MyViewHolder>() {


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): QuotesTextAndPhotoAdupter.MyViewHolder {
        // create a new view
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.each_quote, parent, false)

        return MyViewHolder(view)
    }


    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size



    /**
     * Declared inner so its click listener can read this adapter's myDataset and quoteCategorie.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvQuotes : TextView = itemView.findViewById(R.id.tvQuotes)
        var icon : ImageView = itemView.findViewById(R.id.imageView)

        init {

            // Set once per holder rather than on every bind, and adapterPosition is read at tap
            // time, so a recycled holder opens the verse it currently shows.
            itemView.setOnClickListener {

                SharedPrefreance.putQuotInTOPref(itemView.context, myDataset[adapterPosition])
                val intent = Intent(itemView.context, QuoteTextDetailActivity::class.java)
                intent.putExtra(QuoteTextDetailActivity.EXTRA_QUOTE_CATEGORIE, quoteCategorie)
                itemView.context.startActivity(intent)
            }
        }
    }

    override fun onBindViewHolder(holder: QuotesTextAndPhotoAdupter.MyViewHolder, position: Int) {
        // Indexes by adapterPosition rather than position, which matches the click handler.
        holder.tvQuotes.text = myDataset[holder.adapterPosition].verseTitle
        holder.tvQuotes.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(holder.tvQuotes.context,R.drawable.ic_navigate_next_black_24dp) , null)

        // Only a photo value longer than 4 characters starts a load; shorter or empty values clear
        // the photo that a recycled row may still show.
        if (myDataset[holder.adapterPosition].versePhoto.length>4)
        // override(300,225) asks Glide for a 300 by 225 pixel image instead of one sized to the
        // view.
        Glide.with(holder.itemView.context)
                .load(myDataset[holder.adapterPosition].versePhoto)
                .apply(RequestOptions()
                        .override(300,225)
                        .placeholder(R.drawable.ic_image_black_24dp)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.icon)
        else {
            // clear cancels any load still pending for this view, so an earlier request cannot
            // land on a row that now has no photo.
            Glide.with(holder.itemView.context).clear(holder.icon)
            holder.icon.setImageDrawable(null)
        }
    }
}
