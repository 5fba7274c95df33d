package com.landanex.birthday.quotes.AdupterClesses

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.landanex.birthday.quotes.ModelClasses.AppsMore
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.Utils

/**
 * The list must be non-null once attached, since getItemCount asserts it with !!; binding and
 * clicks read it null-safely.
 */
class MoreAppAdupter (val mDataSet: ArrayList<AppsMore>?): RecyclerView.Adapter<MoreAppAdupter.MoreAppsViewHolder>() {


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    inner class MoreAppsViewHolder (item:View) : RecyclerView.ViewHolder(item) {

        val icon:ImageView
        val tvTitle:TextView

        init {
            icon = item.findViewById(R.id.icon)
            tvTitle = item.findViewById(R.id.tvTitle)
        }
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): MoreAppsViewHolder {
        // create a new view
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.each_more_app, parent, false)

        return MoreAppsViewHolder(view)
    }


    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = mDataSet!!.size

    override fun onBindViewHolder(holder: MoreAppsViewHolder, position: Int) {
        // Rows are read by holder.adapterPosition rather than the position argument.
        holder.tvTitle.text = mDataSet?.get(holder.adapterPosition)?.appMoreTitle
        // The placeholder shows until the image arrives; ALL caches both the original download and
        // the resized result.
        Glide.with(holder.itemView.context)
                .load(mDataSet?.get(holder.adapterPosition)?.appMoreImageUrl)
                .apply(RequestOptions()
                        .placeholder(R.drawable.ic_image_black_24dp)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.icon)

        // The position is read when tapped, not when bound, so the row's current item is the one
        // opened.
        holder.itemView.setOnClickListener {
            Utils.openGooglePlay(it.context,mDataSet?.get(holder.adapterPosition)?.url)
        }
    }
}
