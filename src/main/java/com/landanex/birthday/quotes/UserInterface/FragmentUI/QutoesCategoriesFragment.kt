/*
 * Shows a scrollable list of verse categories taken from a view model shared with the host
 * activity, with a progress bar until the data arrives. onCreateView inflates the layout, binds
 * the views and then starts observing, so the views exist before any data is delivered. Each
 * non-null list hides the progress bar and attaches the adapter. The delete action in the options
 * menu stays hidden while this fragment is shown.
 */
package com.landanex.birthday.quotes.UserInterface.FragmentUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.landanex.birthday.quotes.AdupterClesses.QoutesCategoriesAdapter
import com.landanex.birthday.quotes.MVVM.VerseViewModle
import com.landanex.birthday.quotes.ModelClasses.VerseCategories
import com.landanex.birthday.quotes.R

/**
 * A simple [Fragment] subclass.
 *
 */
class QutoesCategoriesFragment : Fragment() {

    /**
     * Built from the first non-null list only; later lists reattach this same instance.
     */
    protected var myAdapter : QoutesCategoriesAdapter ?=null
    protected lateinit var prograssBar : ProgressBar
    protected lateinit var recylerview : RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Throws if the menu has no delete item.
        menu.findItem(R.id.action_delete)!!.isVisible =false
        super.onPrepareOptionsMenu(menu)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.quotes_categories_fragment, container, false)
        recylerview=view.findViewById(R.id.recylerview)
        prograssBar = view.findViewById(R.id.progressBar2)

        // The observer can fire at once if the data is already loaded, so both views must be
        // assigned first.
        intiDataSet()
        return view
    }

    fun intiDataSet() {
        // The view model is scoped to the activity, so its data outlives this fragment; the
        // fragment must be attached here.
        val model = ViewModelProviders.of(activity!!).get(VerseViewModle::class.java)
        // If getQuotes returns null, nothing is observed and the progress bar stays visible.
        model.getQuotes()?.observe(viewLifecycleOwner, object : Observer<java.util.ArrayList<VerseCategories>> {
            override fun onChanged(categories: java.util.ArrayList<VerseCategories>?) {
                // A null list is ignored, leaving the progress bar shown.
                if (categories!= null){

                    prograssBar.visibility=View.GONE
                    recylerview.layoutManager= LinearLayoutManager(activity)
                    if (myAdapter==null){
                        myAdapter= QoutesCategoriesAdapter(categories,activity!!)

                    }
                    recylerview.adapter=myAdapter
                }
            }
        })

    }



}
