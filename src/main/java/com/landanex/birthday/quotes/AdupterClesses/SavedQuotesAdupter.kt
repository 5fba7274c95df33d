/*
 * Shows a list of Verses in a RecyclerView, choosing the layout from each item's TYPE: type 0
 * binds the title text and an optional photo, and any other type binds a photo only. Both view
 * holders inflate the same each_quote layout, so the two kinds differ only in what binding shows,
 * hides and loads. Photos load through Glide at a fixed size with disk caching. Tapping an item
 * stores the tapped verse through SharedPrefreance and then starts a detail activity. Image-only
 * taps also store the filtered image-only list and pass the verse's index within that list.
 */
package com.landanex.birthday.quotes.AdupterClesses

import android.content.Intent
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
import com.landanex.birthday.quotes.ActivtyUI.QuouteImageDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils

class SavedQuotesAdupter(val mDataSet: ArrayList<Verses>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType, which returns the item's TYPE. Only 0 gets the
        // text-and-image holder, and every other value gets the image-only holder.
        when (viewType) {
            0  -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.each_quote, parent, false)
                holder=TextAndImageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.each_quote, parent, false)
                holder= ImageOnlyViewHolder(view)
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }

    /**
     * Items are read through holder.adapterPosition rather than the position argument, so binding
     * and clicks use the holder's current place in mDataSet.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if  (viewHolder.itemViewType == 0) {
            val  holder=viewHolder as  TextAndImageViewHolder
            holder.tvQuotes.text = mDataSet[holder.adapterPosition].verseTitle
            // An empty versePhoto clears any pending or finished Glide load on the icon, so a
            // recycled row does not keep the previous item's picture.
            if (mDataSet[holder.adapterPosition].versePhoto != "") {
                // override(500, 225) makes Glide decode the photo at that size, and
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                Glide.with(viewHolder.itemView.context)
                .load(mDataSet[holder.adapterPosition].versePhoto)
                .apply(RequestOptions()
                .override(500, 225).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.icon)
        } else Glide.with(viewHolder.itemView.context).clear(holder.icon)
        }
        else if( viewHolder.itemViewType == 1){
            val  holder=viewHolder as ImageOnlyViewHolder
            // The layout is shared with text rows, so a recycled view must have its text hidden
            // and its image shown again explicitly.
            holder.tvQuotes.visibility = View.GONE
            holder.icon.visibility = View.VISIBLE

            // Image-only rows request a narrower decode, 300 by 225, than text rows do.
            Glide.with(viewHolder.itemView.context)
                    .load(mDataSet[holder.adapterPosition].versePhoto)
                    .apply(RequestOptions()
                            .override(300, 225).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.icon)
        }
    }

    /**
     * This TYPE value decides both which holder onCreateViewHolder builds and which branch
     * onBindViewHolder takes.
     */
    override fun getItemViewType(position: Int): Int {
        return mDataSet[position].TYPE
    }

    inner class TextAndImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvQuotes: TextView = itemView.findViewById(R.id.tvQuotes)

        init {
            itemView.setOnClickListener {
                // The verse is stored before the activity starts, so QuoteTextDetailActivity can
                // read it from preferences. adapterPosition is read at click time.
                SharedPrefreance.putQuotInTOPref(itemView.context,  mDataSet[adapterPosition])
                val intent = Intent(itemView.context, QuoteTextDetailActivity::class.java)
                itemView.context.startActivity(intent)
            }

        }
        var icon: ImageView = itemView.findViewById(R.id.imageView);

    }

    inner class ImageOnlyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Stores the image-only quotes and opens the image detail at the clicked quote
            itemView.setOnClickListener { v ->
                val imageQuotes = Utils.removeTextQuotes(mDataSet)
                SharedPrefreance.putQuotsInTOPref(v.context, imageQuotes)
                // The index is looked up in imageQuotes, not in mDataSet, so it is a position in
                // the list just stored and not the adapter position.
                val imageIndex = Utils.getCurrentImageQuoteIndex(imageQuotes, mDataSet[adapterPosition].versePhoto)
                // Both the filtered list and the single tapped verse are stored before the image
                // detail activity starts.
                SharedPrefreance.putQuotInTOPref(itemView.context, mDataSet[adapterPosition])
                val intent = Intent(v.context, QuouteImageDetailActivity::class.java)
                intent.putExtra(QuouteImageDetailActivity.EXTRA_POSTION, imageIndex)
                v.context.startActivity(intent)
            }

        }

        var tvQuotes: TextView = itemView.findViewById(R.id.tvQuotes)

        var icon: ImageView = itemView.findViewById(R.id.imageView)

    }
}
