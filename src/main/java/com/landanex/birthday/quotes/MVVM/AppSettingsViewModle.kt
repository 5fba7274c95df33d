/*
 * Loads the app settings once from the "AppSettings" node of the Firebase Realtime Database and
 * exposes them as LiveData. The first call creates the LiveData and starts a single-value read.
 * Every later call returns that same LiveData without reading again. On success the snapshot is
 * mapped to an AppSettings object. On cancellation the value is set to null, so observers must
 * handle null.
 */
package com.landanex.birthday.quotes.MVVM

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.landanex.birthday.quotes.ModelClasses.AppSettings

class AppSettingsViewModle : ViewModel() {
    private var mutableLiveSettings: MutableLiveData<AppSettings>? = null
    private var db: FirebaseDatabase= FirebaseDatabase.getInstance();
    private var rootRef: DatabaseReference = db.getReference();
    private var appSettings: AppSettings? = null
    fun getAppData(): LiveData<AppSettings>? {
        // This guard makes the network read happen once per ViewModel instance, however many times
        // observers call getAppData.
        if (mutableLiveSettings == null) {
            mutableLiveSettings = MutableLiveData<AppSettings>()
            // This empty AppSettings is only a placeholder. onDataChange overwrites it with the
            // mapped snapshot, which can be null if the node holds no data.
            appSettings = AppSettings()
            rootRef.child("AppSettings").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    Log.e("AppSettingsViewModle", "" + error.message)
                    mutableLiveSettings?.value = null
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    Log.e("AppSettingsViewModle", "onDataChange")
                    appSettings=snapshot.getValue(AppSettings::class.java)
                    mutableLiveSettings?.value=appSettings
                }
            })
        }
        return mutableLiveSettings
    }

}
