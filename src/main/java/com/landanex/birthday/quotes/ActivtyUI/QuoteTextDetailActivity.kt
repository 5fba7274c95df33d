/*
 * Shows one stored quote with its photo and text and lets the user share it, add it to favourites
 * or watch ads. onCreate reads the quote and ad settings from SharedPrefreance and wires the four
 * image buttons to onClick. It then builds one consent-aware AdRequest, which loadBannerAd and
 * loadRewadedVideoAd both pass on, so it must exist before they run. Sharing a quote that has a
 * photo goes through checkPermisstionAndProcess, whose grant callback calls downlaod. downlaod
 * fetches the photo as a file, saves and scans it, then picks a share helper by a numeric flag;
 * quotes without a photo are shared as plain text straight away.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils

import java.io.File

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack
import lolodev.permissionswrapper.wrapper.PermissionWrapper

class QuoteTextDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * The quote on show, read once in onCreate and used later by onClick and downlaod.
     */
    private var verses: Verses? = null
    /**
     * Ad settings read in onCreate; they supply the ad unit ids and the interstitial click count.
     */
    private var appSettings: AppSettings? = null
    /**
     * Built once in onCreate from the consent status and reused by both the banner and the
     * rewarded video load.
     */
    private var adRequest: AdRequest? = null

    private lateinit var btShare: ImageView
    private var flagShareTo: Int = -1
    private lateinit var btAppWhats: ImageView
    private lateinit var btFav: ImageView
    private lateinit var btMessager: ImageView
    private lateinit var icon: ImageView
    private lateinit var quote: TextView
    /**
     * URL of the latest photo download, kept so the Glide listener can take the file extension
     * from it.
     */
    protected var _url: String = ""

    /**
     * Each share button takes the image route when the quote has a non-empty photo, passing a flag
     * (1 for btShare, 2 for btAppWhat, 3 for btMessager), and the matching text-only helper
     * otherwise.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btShare -> {
                if (verses != null && !verses!!.versePhoto.isNullOrEmpty()) checkPermisstionAndProcess(1)
                else Utils.SharePlanText(v.context, verses?.verseTitle)
            }
            R.id.btFav -> {
                // A false result means the quote was already stored, which leads to the remove
                // offer below; the remove call is keyed by the title alone.
                val saved = SharedPrefreance.putFavQuotInTOPref(v.context, verses!!, verses?.verseTitle!!)
                if (saved == false) {
                    // The Remove action deletes the favourite by title and shows a toast only when
                    // the removal reports success.
                    Snackbar.make(btAppWhats, "Already Added. do you want remove this ", Snackbar.LENGTH_LONG).setAction("Remove", { v1 ->
                        if (SharedPrefreance.removeFavQuotInTOPref(v1?.context!!, verses?.verseTitle!!)) {
                            Toast.makeText(v1.context, "Removed", Toast.LENGTH_SHORT).show()
                        }
                    }).setActionTextColor(Color.RED).show()

                } else {
                    Snackbar.make(btAppWhats, " Added To Favorated", Snackbar.LENGTH_SHORT).show()

                }
            }
            R.id.btAppWhat -> {
                if (verses != null && !verses!!.versePhoto.isNullOrEmpty()) checkPermisstionAndProcess(2)
                else Utils.ShareTextToWhatsAPp(v.context, verses?.verseTitle)
            }
            R.id.btMessager -> {
                if (verses != null && !verses!!.versePhoto.isNullOrEmpty()) checkPermisstionAndProcess(3)
                else Utils.ShareToMessnger(v.context, verses?.verseTitle)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_quote_detail_activty)
        val mTopToolbar = findViewById<Toolbar>(R.id.toolbar)

        val toolbar_gif = findViewById<ImageView>(R.id.toolbar_gif)
        // The toolbar animation is decoded at 50 by 50 with every disk cache strategy enabled.
        val requestOptionsToolBarGif = RequestOptions
                .overrideOf(50, 50)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this).load(R.drawable.ad_gif).apply(requestOptionsToolBarGif)
                .into(toolbar_gif)


        setSupportActionBar(mTopToolbar)
        verses = SharedPrefreance.getQuotFromPref(this)
        appSettings = SharedPrefreance.getAppDataFromPref(this)

        btShare = findViewById(R.id.btShare)
        btAppWhats = findViewById(R.id.btAppWhat)
        btFav = findViewById(R.id.btFav)
        btMessager = findViewById(R.id.btMessager)
        icon = findViewById(R.id.icon)
        quote = findViewById(R.id.quote)

        // One 100 by 100 size override shared by the four button icons.
        val requestOptions = RequestOptions().override(100, 100)

        Glide.with(this) .load(R.drawable.ic_share).apply(requestOptions) .into(btShare)
        Glide.with(this) .load(R.drawable.ic_hart).apply(requestOptions) .into(btFav)
        Glide.with(this) .load(R.drawable.ic_messager).apply(requestOptions) .into(btMessager)
        Glide.with(this) .load(R.drawable.ic_appwh).apply(requestOptions) .into(btAppWhats)

        // The quote photo is requested at 300 by 500 pixels.
        Glide.with(this) .load(verses?.versePhoto).apply(RequestOptions().override(300, 500)) .into(icon)
        quote.setText(verses?.verseTitle)

        btAppWhats.setOnClickListener(this)
        btMessager.setOnClickListener(this)
        btFav.setOnClickListener(this)
        btShare.setOnClickListener(this)


        // Show the interstitial once the countdown runs out, then restart it
        Utils.rateCountForAd--
        if (Utils.rateCountForAd == -1) {
            // Example: with showAfterClicks at 3 the counter restarts at 3, and the next four
            // opens take it to 2, 1, 0 and -1, so the fourth open shows the ad.
            Utils.rateCountForAd = appSettings?.ads?.popInterstitialAds?.showAfterClicks?.toInt()!!
            // The interstitial belongs to QuotesPhotoAndTextActivity and is shown only if it has
            // loaded; otherwise this round is skipped, although the counter has already restarted.
            if (QuotesPhotoAndTextActivity.mInterstitialAd != null) {
                if (QuotesPhotoAndTextActivity.mInterstitialAd?.isLoaded == true) {
                    QuotesPhotoAndTextActivity.mInterstitialAd?.show()
                }
            }
        }

        val consentInformation = ConsentInformation.getInstance(this)
        // Any status other than PERSONALIZED, unknown included, adds the non-personalized extras
        // bundle to the request.
        adRequest = if (consentInformation.consentStatus != ConsentStatus.PERSONALIZED)
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle()).build()
        else
            AdRequest.Builder().build()

        // The toolbar animation is the only way to start the rewarded video; until it has loaded,
        // a tap only shows a toast.
        toolbar_gif.setOnClickListener {
            if (mRewardedVideoAd != null && mRewardedVideoAd?.isLoaded!!) {
                mRewardedVideoAd?.show()
            }else{
                Toast.makeText(it.context,"Ad not loaded yet",Toast.LENGTH_SHORT).show()
            }
        }

        loadBannerAd()
        loadRewadedVideoAd()

    }

    /**
     * Stays null until loadRewadedVideoAd runs at the end of onCreate.
     */
    private var mRewardedVideoAd: RewardedVideoAd? = null


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share, menu)
        return true
    }

    /**
     * Only action_share is handled, but true is returned for every item, so no item falls through
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                Utils.SharePlanText(this, "Hi. Check out this cool app for amazing Happy Birthday Quotes Get " +
                        "FREE download here: https://play.google.com/store/apps/details?id=" + packageName)
            }
        }
        return true
    }


    private fun loadRewadedVideoAd() {
        // The ad unit id comes from popVideoAds, and the request reuses the consent-aware
        // adRequest.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.loadAd(appSettings?.ads?.popVideoAds?.uniqId, adRequest)
    }


    /**
     * The parameter shadows the flagShareTo field, and the callback captures the parameter.
     * onGrant starts the download, while a denial ends the share with no message.
     */
    fun checkPermisstionAndProcess(flagShareTo: Int) {
        val requstPermisstions = object : OnRequestPermissionsCallBack {
            override fun onGrant() {
                downlaod(verses?.versePhoto!!, flagShareTo)
            }

            override fun onDenied(permission: String) {

            }
        }

        PermissionWrapper.Builder(this).addPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE))
                .addPermissionsGoSettings(true).addRequestPermissionsCallBack(requstPermisstions).build().request()

    }


    /**
     * The banner is created in code and added to the adView container; any exception is printed,
     * and the screen carries on without a banner.
     */
    private fun loadBannerAd() {
        try {
            Log.d(AdmobConsentHelp::class.java.simpleName, "" + ConsentInformation.getInstance(this).consentStatus.toString())
            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val mAdView = AdView(this)
            mAdView.setAdSize(AdSize.BANNER)
            mAdView.adUnitId = appSettings?.ads?.posterAds?.uniqId
            adContainer.addView(mAdView)
            mAdView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * asFile with submit downloads the photo into a file without a view target, and the result is
     * delivered only through the listener.
     */
    private fun downlaod(url: String, flagShareTo: Int) {
        _url = url
        Glide.with(this)
                .asFile()
                .load(_url)
                .listener(object : RequestListener<File> {
                    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // The downloaded file is copied to storage under the extension taken from
                        // the URL.
                        val file = Utils.saveBitmapToNative(this@QuoteTextDetailActivity, resource,
                                Utils.getFileExtenstion(_url))
                        // Both the broadcast, which uses a FileProvider content URI, and the
                        // MediaScannerConnection scan announce the new file to media indexers.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        sendBroadcast(intent.setData(FileProvider.getUriForFile(this@QuoteTextDetailActivity,
                                "com.landanex.birthday.quotes.provider",
                                File(file.absolutePath))))

                        MediaScannerConnection.scanFile(this@QuoteTextDetailActivity, arrayOf(file.absolutePath), null) { path, uri ->
                            Log.d("Paint ExternalStorage", "Scanned $path:")
                            Log.d("Paint ExternalStorage", "-> uri=$uri")
                        }
                        // The flag chosen in onClick selects the share helper; any other value
                        // saves the file but shares nothing.
                        when (flagShareTo) {
                            1 -> Utils.shareImageIntent(this@QuoteTextDetailActivity, File(file.absolutePath), verses?.verseTitle!!)
                            2 -> Utils.ShareImageToWhatsApp(File(file.absolutePath), verses?.verseTitle, this@QuoteTextDetailActivity)
                            3 -> Utils.ShareImageToFacebookApp(File(file.absolutePath), verses?.verseTitle!!, this@QuoteTextDetailActivity)

                        }

                        // Returning true marks the result as handled, so Glide does not pass it on
                        // to the target.
                        return true
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                        Snackbar.make(btAppWhats, "Error: " + e?.message, Snackbar.LENGTH_LONG).show()
                        // Returning false lets Glide report the failure to the target as well,
                        // after the Snackbar is shown.
                        return false
                    }

                }).submit()
    }

    companion object {
        /**
         * Key for an intent extra; this class never reads it.
         */
        val EXTRA_QUOTE_CATEGORIE = "EXTRA_QUOTE_CATEGORIE"
    }


}
