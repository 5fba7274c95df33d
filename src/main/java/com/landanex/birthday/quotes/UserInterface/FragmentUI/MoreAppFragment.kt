/*
 * Gets the app list from MoreAppViewModle as LiveData and fills the list once it arrives, hiding
 * the progress bar. The view model is scoped to this fragment, so it outlives a view's recreation,
 * and a new view subscribes again and gets the last value LiveData holds. Observing with
 * viewLifecycleOwner ties the subscription to the view, so a destroyed view gets no further
 * updates.
 */
package com.landanex.birthday.quotes.UserInterface.FragmentUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.landanex.birthday.quotes.AdupterClesses.MoreAppAdupter
import com.landanex.birthday.quotes.MVVM.MoreAppViewModle
import com.landanex.birthday.quotes.ModelClasses.AppsMore
import com.landanex.birthday.quotes.R

/**
 * The apps of the "AppsMore" node; a tap opens the app's store page.
 */
class MoreAppFragment : Fragment() {

    protected lateinit var prograssBar: ProgressBar
    protected lateinit var recylerview: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.quotes_categories_fragment, container, false)
        recylerview = view.findViewById(R.id.recylerview)
        prograssBar = view.findViewById(R.id.progressBar2)

        // of(this) scopes the view model to this fragment and not to its activity.
        val model = ViewModelProviders.of(this).get(MoreAppViewModle::class.java)
        // When getMoreApps() returns null no observer is added and the progress bar stays visible.
        model.getMoreApps()?.observe(viewLifecycleOwner, object : Observer<ArrayList<AppsMore>> {
            override fun onChanged(apps: ArrayList<AppsMore>?) {
                // A null list is ignored and the progress bar stays visible.
                if (apps != null) {
                    prograssBar.visibility = View.GONE
                    // Each non-null list sets a fresh layout manager and adapter, so a later
                    // update replaces the whole list.
                    recylerview.layoutManager = LinearLayoutManager(activity)
                    recylerview.adapter = MoreAppAdupter(apps)
                }
            }
        })
        return view
    }
}
