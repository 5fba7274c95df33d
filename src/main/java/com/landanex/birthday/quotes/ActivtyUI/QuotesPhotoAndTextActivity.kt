/*
 * Shows the quotes of one category in a vertical list and surrounds it with ads and a periodic
 * rate prompt. onCreate reads the category from the intent extra and loads the app settings from
 * shared preferences. It builds one shared ad request, then sets up the list, the rate dialog, the
 * banner, the rewarded video and, when the settings enable it, an interstitial. The settings
 * object in appdata supplies the ad unit ids and the rate-prompt limits, so it is loaded before
 * any of those calls.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.landanex.birthday.quotes.AdupterClesses.QuotesTextAndPhotoAdupter
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils
import com.landanex.birthday.quotes.UserInterface.FragmentUI.StartMeDialoge

import java.util.concurrent.TimeUnit

open class QuotesPhotoAndTextActivity : AppCompatActivity() {
    private var appdata: AppSettings?=null
    private var mRewardedVideoAd:RewardedVideoAd?=null
    private var adRequest: AdRequest?=null
    protected lateinit var recyclerView: RecyclerView
    protected var quoteCategory:String=""
        companion object {
        /**
         * Kept in the companion object, so it belongs to the class rather than to one screen; each
         * call to loadFullScreenAds replaces it with a new ad.
         */
        var mInterstitialAd: InterstitialAd?=null
        val EXTRA_QOUTE_CATEGORI="EXTRA_QOUTE_CATEGORI"}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quotes_activity)
        val mTopToolbar:Toolbar = findViewById(R.id.toolbar)
        val toolbar_gif=findViewById<ImageView>(R.id.toolbar_gif)
        val options =RequestOptions.overrideOf(50, 50)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(this).load(R.drawable.ad_gif).apply(options).into(toolbar_gif)

        setSupportActionBar(mTopToolbar)

        intent?.apply {
            getStringExtra(EXTRA_QOUTE_CATEGORI)?.let {
                val textView=findViewById<TextView>(R.id.tvQuotesCategorie)
                textView.text=it
            }
        }
        appdata=SharedPrefreance.getAppDataFromPref(this)
        val consentInformation = ConsentInformation.getInstance(this)
        // Every consent status other than PERSONALIZED, including an unknown one, gets the
        // non-personalized extras bundle. The rewarded and interstitial ads reuse this request.
        adRequest=if (consentInformation.consentStatus != ConsentStatus.PERSONALIZED){
            AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                    .build()
        }else{
            AdRequest.Builder().build()
        }

        toolbar_gif.setOnClickListener {
            // Tapping the toolbar animation plays the rewarded video only once it has finished
            // loading; before that it shows a toast.
            if (mRewardedVideoAd==null||mRewardedVideoAd?.isLoaded==false){
                Toast.makeText(it.context,"Ad not loaded yet",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mRewardedVideoAd?.show()
        }
        staupRecylerView()
        showRateMe()
        loadBannerAd()
        loadRewadedVideoAd()
        // showEnable is a nullable Boolean, so only an explicit true loads the interstitial; null
        // or false skips it.
        appdata?.ads?.popInterstitialAds?.showEnable.let {if (it==true) loadFullScreenAds() }

    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // The package name is appended so the shared text ends in this app's store link.
                Utils.SharePlanText(this,"Hi. Check out this cool app for amazing Happy Birthday Quotes Get FREE download here: https://play.google.com/store/apps/details?id="+packageName)
            }

        }


        // Returns true for every item, so any selection counts as handled.
        return true
    }

open fun staupRecylerView(){
    recyclerView=findViewById(R.id.recylerview)
    recyclerView.layoutManager= LinearLayoutManager(this)
    intent?.apply {
        getStringExtra(EXTRA_QOUTE_CATEGORI)?.let {
           quoteCategory=it
        }
    }
    // With no category extra, the adapter gets the empty string set at the field.
    recyclerView.adapter=QuotesTextAndPhotoAdupter(SharedPrefreance.getQuotsFromPref(this),quoteCategory)

}
    fun showRateMe(){
        // The shared counter drops by one on each call, and the dialog appears only when it lands
        // exactly on -1.
        Utils.rateCount--
        val daysFromFistTime:Long= SharedPrefreance.getRateFirstTime(this)
        val nowdays:Long= TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        // The day test passes while today is before the first-run day plus disableAfterDays, e.g.
        // first day 19000 + 30 > 19010. The && means the !! only runs when the counter hits -1,
        // and it throws if startMe is absent then.
        if(Utils.rateCount==-1&&appdata?.startMe?.disableAfterDays!!+daysFromFistTime>nowdays){

            val bundle=Bundle()
            val fragobj=StartMeDialoge()
            // Resetting to count spaces the prompts: with count 3, the counter reaches -1 again
            // after four more calls.
            Utils.rateCount=appdata?.startMe?.count!!
            bundle.putString("verseTitle",getString(R.string.rate_me))
            bundle.putString("message",getString(R.string.rate_me_mssage))
            bundle.putString("buttonNagitiveTile",getString(R.string.latter))
            bundle.putString("btPostiveTitle",getString(R.string.now))
            fragobj.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.dialog)
            fragobj.arguments=bundle
            fragobj.show(supportFragmentManager, "erate")
        }


    }

    /**
     * Any exception while building the banner is printed instead of ending the activity.
     */
    private fun loadBannerAd() {
        try {
            // Create a banner AdView inside the container and load a request.
            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val mAdView = AdView(this)
            mAdView.adSize = AdSize.BANNER
            // A null unit id from missing settings is passed through unchanged.
            mAdView.adUnitId = appdata?.ads?.posterAds?.uniqId
            adContainer.addView(mAdView)
            val consentInformation = ConsentInformation.getInstance(this)
            val adRequest = if (consentInformation.consentStatus != ConsentStatus.PERSONALIZED){
                AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                        .build()
            }else{
                AdRequest.Builder().build()
            }

            mAdView.loadAd(adRequest)

        }catch (e: Exception){
            e.printStackTrace()
        }

    }
    private fun loadRewadedVideoAd() {
        mRewardedVideoAd =MobileAds.getRewardedVideoAdInstance(this)
        // Relies on adRequest from onCreate, so it must run after that request is built.
        mRewardedVideoAd?.loadAd(appdata?.ads?.popVideoAds?.uniqId,adRequest)

}
    private fun loadFullScreenAds() {

            Log.d(AdmobConsentHelp::class.java.simpleName,""+ ConsentInformation.getInstance(this).consentStatus.toString())
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.setAdUnitId(appdata?.ads?.popInterstitialAds?.uniqId)
            mInterstitialAd?.loadAd(adRequest)
        // Loads a fresh ad each time the current one is closed, so a later show has one ready.
        mInterstitialAd?.adListener=object : AdListener(){
            override fun onAdClosed() {
                super.onAdClosed()
            mInterstitialAd?.loadAd(adRequest)
                }
            }
        }
}
