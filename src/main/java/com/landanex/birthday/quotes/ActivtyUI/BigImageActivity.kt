/*
 * Shows a full-screen background image taken from the stored app settings, sets up AdMob, and may
 * preload an interstitial ad. onCreate reads the settings from shared preferences into appdata,
 * and the other two methods read them from there, so both rely on onCreate having run first.
 * loadInterstialAd fills interstitialAd, and onClick shows that ad only if it has finished loading
 * by the time of the click. A click either opens the extra-apps dialog over this screen or starts
 * MainActivity and closes this one.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.UserInterface.FragmentUI.ExtraAppsCustomDialog

class BigImageActivity : AppCompatActivity() {
    /**
     * Set once in onCreate. Every read goes through safe calls, so a missing settings section
     * turns off that feature and does not throw.
     */
    private var appdata: AppSettings? = null
    /**
     * Stays null unless the page-one-and-two interstitial is enabled in the settings.
     */
    private  var interstitialAd: InterstitialAd? = null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)
        supportActionBar?.hide()

        appdata = SharedPrefreance.getAppDataFromPref(this)
        Glide.with(this).load(appdata?.page1BackGroundImage)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(findViewById<ImageView>(R.id.imFullScreen))


        // The AdMob app id also comes from the stored settings, so initialisation depends on what
        // was saved before this screen opened.
        MobileAds.initialize(this, appdata?.ads?.admobAppId)

        // Only an explicit true loads the ad; null settings, a null section or false all skip it.
        if (appdata?.ads?.popInterstitialAdsPage1AndTwo?.showEnable == true)
            loadInterstialAd()

    }

    fun onClick(view: View) {
        val bundle = Bundle()
        val fragobj = ExtraAppsCustomDialog()
        // The two branches differ in lifetime: with extra apps on, this activity stays open under
        // the dialog; otherwise it hands off to MainActivity and finishes.
        if (appdata?.extraApps?.show == true) {

            bundle.putString(
                "buttonNagitiveTile",
                getString(R.string.latter)
            )
            bundle.putString(
                "btPostiveTitle",
                getString(R.string.GET_NOW))
            bundle.putString(
                "verseTitle",
                getString(R.string.free_for_you)
            )
            bundle.putString(
                "message",
                getString(R.string.free_app_for_you_message)
            )

            fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
            fragobj.arguments = bundle
            fragobj.show(supportFragmentManager, "ExtraAppsCustomDialog")
            // An ad that is still loading is skipped rather than waited for, so a quick click
            // shows no ad.
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                interstitialAd?.show()
            }
        }
        else{
            startActivity(Intent(this,MainActivity::class.java))
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                interstitialAd?.show()
            }
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not come back here.
            finish()
        }
    }


    fun loadInterstialAd() {

        interstitialAd = InterstitialAd(this)
        // The log tag is taken from the consent helper's class name, so these lines appear under
        // that helper's tag.
        val tag = AdmobConsentHelp::class.java.simpleName
        Log.d(tag, "" + ConsentInformation.getInstance(this).consentStatus.toString())
        // Users who have not consented to personalized ads get a non-personalized request
        val adRequest = if (ConsentInformation.getInstance(this).consentStatus !== ConsentStatus.PERSONALIZED) {
         AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                .build()
        } else {
             AdRequest.Builder().build()
        }
        // The ad unit id must be set before loadAd; it comes from the same settings section that
        // enabled loading.
        interstitialAd?.adUnitId = appdata?.ads?.popInterstitialAdsPage1AndTwo?.uniqId
        interstitialAd?.loadAd(adRequest)
    }



}
