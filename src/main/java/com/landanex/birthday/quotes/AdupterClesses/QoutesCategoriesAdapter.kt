/*
 * Shows one button per verse category and opens that category's screen when the button is tapped.
 * onCreateViewHolder inflates each_categorie into a MyViewHolder. onBindViewHolder sets the
 * category title, a trailing arrow and a click listener on the button. On a tap, the category's
 * list goes to SharedPrefreance.putQuotsInTOPref first, and then TYPE decides which activity
 * starts, with the title passed as an extra.
 */
package com.landanex.birthday.quotes.AdupterClesses

import android.app.Activity
import android.content.Intent
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.landanex.birthday.quotes.ActivtyUI.PhotoOnlyActivity
import com.landanex.birthday.quotes.ActivtyUI.QuotesPhotoAndTextActivity
import com.landanex.birthday.quotes.ModelClasses.VerseCategories
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.SharedPrefreance

class QoutesCategoriesAdapter(var myDataset: ArrayList<VerseCategories>,
                              val activity: Activity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One Intent field serves every row, and each click assigns it before using it, so it is never
     * read while uninitialized.
     */
    private  lateinit var intent: Intent

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): MyViewHolder {
        // create a new view
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.each_categorie, parent, false)

        return MyViewHolder(view)
    }


    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size



    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var btCategories : AppCompatButton = itemView.findViewById(R.id.btCategorie)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only MyViewHolder instances.
        val myViewHolder = (holder as MyViewHolder)
        myViewHolder.btCategories.text = myDataset[myViewHolder.adapterPosition].title
        // The arrow goes in the third of the four slots (left, top, right, bottom), so it sits
        // after the text.
        myViewHolder.btCategories.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatResources.getDrawable(myViewHolder.btCategories.context, R.drawable.ic_navigate_next_black_24dp) , null)
        // The listener reads adapterPosition at tap time, not the bound position, so it uses the
        // row's current index in myDataset.
        myViewHolder.btCategories.setOnClickListener{
            // The whole list is handed over before either activity starts; only the title travels
            // in the Intent.
            SharedPrefreance.putQuotsInTOPref(it.context,myDataset[myViewHolder.adapterPosition].list)
            // TYPE 0 opens QuotesPhotoAndTextActivity, and any other value, for example 1 or -1,
            // opens PhotoOnlyActivity.
            if (myDataset[myViewHolder.adapterPosition].TYPE ==0){
                intent= Intent(myViewHolder.btCategories.context,QuotesPhotoAndTextActivity::class.java)
                intent.putExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI,myDataset[myViewHolder.adapterPosition].title)
                myViewHolder.itemView.context.startActivity(intent)
            }else{
                intent= Intent(myViewHolder.btCategories.context,PhotoOnlyActivity::class.java)
                intent.putExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI,myDataset[myViewHolder.adapterPosition].title)
                myViewHolder.itemView.context.startActivity(intent)
            }

        }
    }
}
