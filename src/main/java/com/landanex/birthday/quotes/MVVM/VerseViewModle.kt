/*
 * Builds the quote categories from the "Type" node of the Firebase Realtime Database in one read
 * on the first call. Each child of "Type" is checked by key. Under "Photo" and "PhotoAndText",
 * each child is a category holding verse children. Each verse is tagged with TYPE 1 or 0 and
 * grouped into a VerseCategories named by the category key. Child keys other than those two are
 * ignored. All categories collect in one list, which is posted to the LiveData once after the
 * whole snapshot is walked. Later calls return the same LiveData.
 */
package com.landanex.birthday.quotes.MVVM

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landanex.birthday.quotes.ModelClasses.VerseCategories
import com.landanex.birthday.quotes.ModelClasses.Verses

class VerseViewModle : ViewModel() {
    //    TYPE 1 :    image-only categories ("Photo")
    //    TYPE 0 :    text and image categories ("PhotoAndText")
    private val TAG = "VerseViewModle"
    /**
     * This list is shared by both branches, so photo and text categories end up in one list in
     * snapshot order.
     */
    private var verseTextCategories = ArrayList<VerseCategories>()
    private var versesList: ArrayList<Verses> ?=ArrayList<Verses>()
    private var list: MutableLiveData<ArrayList<VerseCategories>>? = null
    private var db: FirebaseDatabase = FirebaseDatabase.getInstance()
    private var rootRef: DatabaseReference = db.getReference()
    fun getQuotes(): LiveData<ArrayList<VerseCategories>>? {
        if (list == null) {
            list = MutableLiveData<ArrayList<VerseCategories>>()
            rootRef.child("Type").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    list?.value = null
                }

                override fun onDataChange(snapshot: DataSnapshot) {

                    for (categories in snapshot.children) {
                        // A category under "Photo" with two verses ends up as one VerseCategories
                        // holding two verses, each with TYPE 1.
                        when (categories!!.key) {
                            "Photo" -> for (eachImageMenu in categories.children) {
                                // A fresh list for each category keeps one category's verses out
                                // of the next. Reusing one list would make every VerseCategories
                                // share the same growing list.
                                versesList= ArrayList<Verses>()
                                for (eachImageQuote in eachImageMenu!!.children) {
                                    val quote = eachImageQuote.getValue(Verses::class.java)
                                    // The adapter's getItemViewType reads this TYPE to pick the
                                    // image-only layout.
                                    quote?.TYPE =1
                                    versesList?.add(quote)
                                }
                                // The category key becomes the category's name, with type 1 stored
                                // alongside the verses.
                                verseTextCategories.add(VerseCategories(versesList!!, eachImageMenu.key!!, 1))

                            }
                            "PhotoAndText" -> for (eachTextMenu in categories.children) {
                                versesList= ArrayList<Verses>()
                                for (eachTextQuote in eachTextMenu!!.children) {
                                    val quote = eachTextQuote.getValue(Verses::class.java)
                                    // TYPE 0 selects the text-and-image layout in the adapter.
                                    quote?.TYPE =0
                                    versesList?.add(quote)
                                }
                                verseTextCategories.add(VerseCategories(versesList!!, eachTextMenu.key!!, 0))

                            }
                        }
                    }

                    // The list is posted only after every category is added, so observers receive
                    // it complete.
                    list?.value = verseTextCategories

                }


            })
        }
        return list
    }



}
