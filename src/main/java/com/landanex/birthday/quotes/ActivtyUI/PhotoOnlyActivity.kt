/*
 * Shows quotes as photos in a two-column grid, reusing QuotesPhotoAndTextActivity and replacing
 * only its list setup.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.support.v7.widget.GridLayoutManager

import com.landanex.birthday.quotes.AdupterClesses.QoutesPhotoOnlyAdupter
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.SharedPrefreance

class PhotoOnlyActivity : QuotesPhotoAndTextActivity() {


    override fun staupRecylerView() {
        recyclerView = findViewById(R.id.recylerview)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        intent?.also {
            // A category extra overrides quoteCategory; without one, the inherited value is kept.
            it.getStringExtra(EXTRA_QOUTE_CATEGORI)?.also { s ->
                quoteCategory = s
            }
        }
        // The adapter receives all stored quotes together with the category.
        val adapter = QoutesPhotoOnlyAdupter(SharedPrefreance.getQuotsFromPref(this), quoteCategory)
        recyclerView.adapter = adapter
    }
}
