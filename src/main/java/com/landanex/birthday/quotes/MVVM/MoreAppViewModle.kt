/*
 * Reads the "AppsMore" node of the Firebase Realtime Database once and publishes its children as a
 * list of AppsMore. The LiveData and the list are created on the first call only. Later calls
 * return the same LiveData without reading again.
 */
package com.landanex.birthday.quotes.MVVM

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landanex.birthday.quotes.ModelClasses.AppsMore

class MoreAppViewModle : ViewModel() {
    private var mutableLiveData: MutableLiveData<ArrayList<AppsMore>>? = null
    private var db: FirebaseDatabase= FirebaseDatabase.getInstance();
    private var rootRef: DatabaseReference = db.getReference();
    private var list: ArrayList<AppsMore>? = null
    fun getMoreApps(): MutableLiveData<ArrayList<AppsMore>>? {
        if (mutableLiveData == null) {
            mutableLiveData = MutableLiveData<ArrayList<AppsMore>>()
            list = ArrayList<AppsMore>()
            rootRef.child("AppsMore").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    // A cancelled read posts null instead of an empty list.
                    mutableLiveData?.setValue(null);
                }

                override fun onDataChange(snapshot: DataSnapshot) {

                    // Each child snapshot is converted and appended in the order the snapshot
                    // yields it. The whole list is posted once after the loop.
                    snapshot.children.forEach {
                        list?.add(it.getValue(AppsMore::class.java))
                    }
                    mutableLiveData?.setValue(list);
                }
            })
        }
        return mutableLiveData
    }
}
