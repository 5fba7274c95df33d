/*
 * Shows the stored favourites through SavedQuotesAdupter, which gets the fragment's own ArrayList.
 * Reloading and clearing change that list in place and then notify the adapter, so the adapter is
 * never replaced. The shared layout's progress bar is hidden because the favourites are read
 * synchronously from preferences.
 */
package com.landanex.birthday.quotes.UserInterface.FragmentUI

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.landanex.birthday.quotes.AdupterClesses.SavedQuotesAdupter
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.SharedPrefreance

/**
 * The saved favourites, text rows and image rows.
 */
class FavouritesFragment : Fragment() {

    protected lateinit var recylerview: RecyclerView
    /**
     * This exact instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private val favQuotes = ArrayList<Verses>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quotes_categories_fragment, container, false)
        view.findViewById<ProgressBar>(R.id.progressBar2).visibility = View.GONE
        recylerview = view.findViewById(R.id.recylerview)
        recylerview.layoutManager = LinearLayoutManager(activity)
        recylerview.adapter = SavedQuotesAdupter(favQuotes)
        // Runs after the adapter is attached, so the notify inside reaches it.
        iniDataSet()
        return view
    }

    /**
     * Reloads the list from the stored favourites.
     */
    fun iniDataSet() {
        favQuotes.clear()
        // activity!! throws when the fragment is detached, so this must only be called while it is
        // attached.
        favQuotes.addAll(SharedPrefreance.getFavQuotsFromPref(activity!!))
        recylerview.adapter?.notifyDataSetChanged()
    }

    /**
     * Empties the shown list once the store has been cleared.
     */
    fun reserAdupter() {
        // Only the shown list is emptied; the caller clears the store itself.
        favQuotes.clear()
        recylerview.adapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance() = FavouritesFragment()
    }
}
