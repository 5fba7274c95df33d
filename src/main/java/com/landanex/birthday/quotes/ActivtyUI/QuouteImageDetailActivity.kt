/*
 * Shows one quote image at a time from the quote list kept in shared preferences, and lets the
 * user page through it, mark it as a favourite, save it or share it, with banner, interstitial and
 * rewarded video ads placed around these actions. Each share or save button sets flagShareTo, then
 * calls checkPermisstionAndProcess. Once storage permissions are granted, downlaod fetches the
 * current image through Glide as a file, saves it and asks the media scanner to index it.
 * flagShareTo then picks which share helper, if any, gets the file. position and quotes are shared
 * by paging and downloading, and adRequest must exist before either ad loads.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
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
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils

import java.io.File
import java.util.ArrayList

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack
import lolodev.permissionswrapper.wrapper.PermissionWrapper

class QuouteImageDetailActivity : AppCompatActivity(), View.OnClickListener,
    RewardedVideoAdListener {
    /**
     * Built once in onCreate from the consent status and reused by both the banner load and every
     * rewarded video load.
     */
    private var adRequest: AdRequest? = null
    private lateinit var quoteCategorie: TextView
    private lateinit var tvCount: TextView
    private lateinit var btDownload: ImageView
    private lateinit var btFav: ImageView
    private lateinit var btMessager: ImageView
    private lateinit var btAppWhats: ImageView
    private lateinit var btShare: ImageView
    private lateinit var icon: ImageView
    private lateinit var btNext: AppCompatImageView
    private lateinit var btPrev: AppCompatImageView
    /**
     * Chooses what happens after a download: 1 is a general share, 2 and 3 are the two
     * app-specific shares, and -1 only saves. It is set before the permission request and read in
     * onResourceReady.
     */
    protected var flagShareTo = -1
    protected lateinit var progressBar: ProgressBar
    val TAG = "imageDetailActivty"
    /**
     * Read once in onCreate. Paging and downloads index it with position, and its size is the
     * total shown in tvCount.
     */
    private var quotes: ArrayList<Verses>? = null
    private var position: Int = 0
    private var appSettings: AppSettings? = null
    /**
     * Keeps the URL of the image being fetched so onResourceReady can work out the file extension
     * from it.
     */
    protected var _url = "";

    /**
     * Replaced with a fresh instance on every loadRewardedVideoAd call. Both the toolbar icon and
     * the download button show it only once isLoaded is true.
     */
    private var mRewardedVideoAd: RewardedVideoAd? = null

    companion object {
        /**
         * Intent key for the starting index into the stored quote list.
         */
        val EXTRA_POSTION = "EXTRA_POSTION"
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_quoute_detail_activty)

        val mTopToolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_gif = findViewById<ImageView>(R.id.toolbar_gif)

        //animated ad icon in the toolbar
        var requestoption = RequestOptions.overrideOf(50, 50)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The toolbar icon is requested at 50 by 50 pixels. Tapping it shows the rewarded video,
        // as set up further down.
        Glide.with(this).load(R.drawable.ad_gif).apply(requestoption).into(toolbar_gif)


        setSupportActionBar(mTopToolbar)

        quotes = SharedPrefreance.getQuotsFromPref(this@QuouteImageDetailActivity)
        appSettings = SharedPrefreance.getAppDataFromPref(this)
        if (intent != null) {
            // position is a 0-based index into quotes. It defaults to 0 and must be within the
            // stored list for the get below.
            position = intent.getIntExtra(EXTRA_POSTION, 0)
        }

        btShare = this.findViewById(R.id.btShare)
        btAppWhats = this.findViewById(R.id.btAppWhat)
        btFav = this.findViewById(R.id.btFav)
        btMessager = this.findViewById(R.id.btMessager)
        btDownload = this.findViewById(R.id.btDownload)
        btNext = this.findViewById(R.id.btNext)
        btPrev = this.findViewById(R.id.btPrev)
        tvCount = this.findViewById(R.id.tvCount)
        icon = this.findViewById(R.id.icon)
        quoteCategorie = this.findViewById(R.id.quoteCategorie)
        progressBar = this.findViewById(R.id.progressBar)

        // The same 100 by 100 options are used for all five action icons, and every size is cached
        // on disk.
        var requestOptions = RequestOptions().override(100, 100)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this).load(R.drawable.ic_share).apply(requestOptions).into(btShare)
        Glide.with(this).load(R.drawable.ic_hart).apply(requestOptions).into(btFav)
        Glide.with(this).load(R.drawable.ic_messager).apply(requestOptions).into(btMessager)
        Glide.with(this).load(R.drawable.ic_appwh).apply(requestOptions).into(btAppWhats)
        Glide.with(this).load(R.drawable.ic_downloading).apply(requestOptions).into(btDownload)
        // Shows the image at the starting position. Paging later reloads icon with the same call.
        Glide.with(this).load(quotes?.get(position)?.versePhoto).into(icon)
        // Shown 1-based: position 0 of 10 quotes reads "1/10".
        tvCount.setText("" + (position + 1) + "/" + quotes?.size)


        btAppWhats.setOnClickListener(this)
        btMessager.setOnClickListener(this)
        btFav.setOnClickListener(this)
        btShare.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btPrev.setOnClickListener(this);
        btDownload.setOnClickListener(this);

        //count down to the next rewarded video ad
        if (appSettings?.ads?.popVideoAds?.showEnable == true) {
            // This counter is only decremented while video ads are enabled in the settings, and it
            // is only checked in the download branch of onClick.
            Utils.rateCountVideoAds--;
        }

        //count down to the next interstitial ad
        Utils.rateCountForAd--;
        // Each time this screen opens, the counter drops by one. With showAfterClicks at 3, it is
        // reset to 3 and then reaches -1 again on the fourth opening after that, which is when a
        // loaded interstitial is shown. An interstitial that is not loaded yet is skipped until
        // the next cycle.
        if (Utils.rateCountForAd == -1) {
            Utils.rateCountForAd = appSettings?.ads?.popInterstitialAds?.showAfterClicks?.toInt()!!
            //show ad
            if (QuotesPhotoAndTextActivity.mInterstitialAd != null) {
                if (QuotesPhotoAndTextActivity.mInterstitialAd!!.isLoaded()) {
                    QuotesPhotoAndTextActivity.mInterstitialAd!!.show()
                }
            }
        }
        // adRequest must be built before loadBannerAd() and loadRewardedVideoAd() run below,
        // because both pass it to the ad SDK. Any status other than PERSONALIZED, including
        // unknown, gets the non-personalized extras bundle.
        var consentInformation = ConsentInformation.getInstance(this);
        if (consentInformation.getConsentStatus() != ConsentStatus.PERSONALIZED) {
            adRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle())
                .build();

        } else {
            adRequest = AdRequest.Builder().build()
        }


        //show ad video
        toolbar_gif.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // When the ad is not ready, only a toast appears. Loading is not retried here.
                if (mRewardedVideoAd != null && mRewardedVideoAd!!.isLoaded) {
                    mRewardedVideoAd?.show()
                } else {
                    Toast.makeText(view.context, "Ad not loaded yet", Toast.LENGTH_SHORT).show()

                }
            }

        })

        //load banner ad
        loadBannerAd()
        //load video ad
        loadRewardedVideoAd()
    }


    override fun onRewarded(reward: RewardItem?) {

    }

    /**
     * Runs the same reload as onRewardedVideoCompleted.
     */
    override fun onRewardedVideoAdClosed() {
        // A video closed before its end gets no completion call, so the next ad loads here too.
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd();
    }

    override fun onRewardedVideoStarted() {
    }

    /**
     * Only logs the code. mRewardedVideoAd stays set but unloaded, so the toolbar icon shows the
     * not-loaded toast until a later load succeeds.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        Log.e(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode)

    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // The three share buttons and the download button all go through
        // checkPermisstionAndProcess. They differ only in the flagShareTo value each one sets
        // first.
        when (v?.id) {
            R.id.btShare -> {
                flagShareTo = 1;
                checkPermisstionAndProcess();
            }
            R.id.btAppWhat -> {
                // The installed check happens before flagShareTo is set, so nothing is downloaded
                // when the target app is missing.
                if (Utils.isPackageInstalled(
                        "com.whatsapp",
                        v.context.packageManager
                    )
                ) {
                    flagShareTo = 2;
                    checkPermisstionAndProcess();
                } else {
                    Toast.makeText(v.context, "Whatsapp have not been installed.", Toast.LENGTH_LONG)
                        .show()
                }

            }
            R.id.btFav -> {
                // A false result is treated as "already stored", which leads to the remove offer.
                // A true result means the quote has just been added.
                val flag = SharedPrefreance.putFavQuotInTOPref(
                    v.context,
                    quotes!!.get(position),
                    quotes?.get(position)?.versePhoto!!
                );
                if (!flag) {
                    // The photo URL is captured now, so the Remove action below works on this
                    // value.
                    val photo = quotes?.get(position)!!.versePhoto
                    Snackbar.make(
                        btAppWhats,
                        "Already Added. do you want remove this ", Snackbar.LENGTH_LONG
                    )
                        .setAction("Remove", object : View.OnClickListener {
                            // Removes the quote that the Snackbar was shown for, even if the user
                            // has paged since.
                            override fun onClick(v: View?) {
                                if (SharedPrefreance.removeFavQuotInTOPref(
                                        v?.context!!,
                                        photo
                                    )
                                ) {
                                    Toast.makeText(v.context, "Removed", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        })
                        .setActionTextColor(Color.RED)
                        .show()
                } else {
                    Snackbar.make(btAppWhats, " Added To Favorated", Snackbar.LENGTH_SHORT)
                        .show();
                }

            }
            // Same pattern as the button above, but with a different package check and share flag
            // 3.
            R.id.btMessager -> {
                if (Utils.isPackageInstalled(
                        "com.facebook.orca",
                        v.context.packageManager
                    )
                ) {
                    flagShareTo = 3;
                    checkPermisstionAndProcess();
                } else {
                    Toast.makeText(v.context, "facebook have not been installed.", Toast.LENGTH_LONG)
                        .show()
                }
            }
            R.id.btNext -> {
                // Moves forward only while position + 1 is still a valid index. With 10 quotes,
                // position stops at 9.
                if (quotes != null && quotes?.size!! > (position + 1)) {
                    position++
                    tvCount.setText("" + (position + 1) + "/" + quotes?.size)
                    Glide.with(this).load(quotes?.get(position)?.versePhoto).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(icon)
                }
            }
            R.id.btPrev -> {
                // Stops at the first quote. position never goes below 0.
                if ((position - 1) >= 0) {
                    position--
                    tvCount.setText("" + (position + 1) + "/" + quotes?.size)
                    Glide.with(this).load(quotes?.get(position)?.versePhoto)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(icon)
                }
            }
            // The video ad is shown at most once per countdown cycle. The download itself goes
            // ahead whether or not an ad was shown.
            R.id.btDownload -> {
                //show the rewarded video ad once the countdown has run out
                if (Utils.rateCountVideoAds <= -1) {
                    // Resets the countdown from settings, so showAfterClicks must be present once
                    // the counter is at -1 or below.
                    Utils.rateCountVideoAds = appSettings?.ads?.popVideoAds?.showAfterClicks?.toInt()!!
                    //show ad
                    if (mRewardedVideoAd != null) {
                        if (mRewardedVideoAd!!.isLoaded()) {
                            mRewardedVideoAd!!.show()
                        }
                    }
                }
                // Resetting to -1 here keeps a share flag left from an earlier denied request from
                // turning this save into a share.
                flagShareTo = -1;
                checkPermisstionAndProcess();
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share, menu)
        return true
    }

    /**
     * Every item returns true. Only the share item does anything: it sends a plain text invitation
     * that includes this app's package name.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                Utils.SharePlanText(this, "Hi. Check out this cool app for amazing Happy Birthday Quotes Get FREE download here: https://play.google.com/store/apps/details?id=" + packageName)
            }
        }
        return true
    }


    /**
     * The banner view is created in code with the posterAds unit id and added to the adView
     * container. Any exception is printed, so the screen keeps working without a banner.
     */
    private fun loadBannerAd() {
        try {
            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val mAdView = AdView(this)
            mAdView.setAdSize(AdSize.BANNER)
            mAdView.adUnitId = appSettings?.ads?.posterAds?.uniqId
            adContainer.addView(mAdView);
            //request ad banner
            mAdView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Asks the SDK for the rewarded video instance each time and registers this activity as its
     * listener, so the callbacks above receive load, close and completion events.
     */
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.rewardedVideoAdListener = this
        mRewardedVideoAd?.loadAd(appSettings?.ads?.popVideoAds?.uniqId, adRequest)
    }

    /**
     * Asks for both storage permissions and, if they are refused, can send the user to the app
     * settings. On a grant, the image at the current position is downloaded, using the position as
     * it is at grant time.
     */
    fun checkPermisstionAndProcess() {
        PermissionWrapper.Builder(this)
            .addPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            .addPermissionsGoSettings(true)
            .addRequestPermissionsCallBack(object : OnRequestPermissionsCallBack {
                override fun onGrant() {
                    quotes?.get(position)?.let { downlaod(it.versePhoto) };
                }

                // A denial does nothing, so the progress bar never appears and flagShareTo keeps
                // its value until the next button sets it.
                override fun onDenied(permission: String) {

                }
            })
            .build()
            .request()
    }

    /**
     * The progress bar becomes visible before the request, and both listener callbacks hide it
     * again. submit() runs the load without binding it to a view, so the listener is the only
     * place the result is handled.
     */
    private fun downlaod(url: String) {
        progressBar.setVisibility(View.VISIBLE)
        _url = url;
        Glide.with(this@QuouteImageDetailActivity).asFile()
            .load(_url)
            .listener(object : RequestListener<File> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The error Snackbar is anchored to btAppWhats, like the other messages on
                    // this screen.
                    Snackbar.make(
                        btAppWhats,
                        "Error: " + e?.message, Snackbar.LENGTH_LONG
                    ).show()
                    progressBar.setVisibility(View.INVISIBLE)
                    // Returning false leaves the failure to Glide's normal handling after the
                    // Snackbar.
                    return false
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {


                    // Glide hands over its cached file. The helper returns the saved copy, and
                    // that copy's path is used for scanning and sharing below.
                    val file = Utils.saveBitmapToNative(
                        this@QuouteImageDetailActivity,
                        resource,
                        Utils.getFileExtenstion(_url)
                    );

                    // The broadcast carries a content URI built by FileProvider under the app's
                    // provider authority, which needs a matching provider entry for the saved
                    // file's location.
                    this@QuouteImageDetailActivity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            FileProvider.getUriForFile(
                                this@QuouteImageDetailActivity,
                                "com.landanex.birthday.quotes.provider",
                                File(file.absolutePath)
                            )
                        )
                    );
                    // The saved path is also scanned directly. The completion listener only logs
                    // the path and the resulting URI.
                    MediaScannerConnection.scanFile(
                        this@QuouteImageDetailActivity,
                        arrayOf(file.absolutePath),
                        null,
                        MediaScannerConnection.OnScanCompletedListener { path, uri ->
                            Log.d("Paint ExternalStorage", "Scanned $path:")
                            Log.d("Paint ExternalStorage", "-> uri=$uri")
                        })
                    progressBar.setVisibility(View.INVISIBLE)

                    // Example: tapping btShare sets the flag to 1, so after saving, the general
                    // share sheet opens and the flag goes back to -1. A plain download leaves it
                    // at -1 and only shows the "Image downloaded" Snackbar.
                    when (flagShareTo) {
                        1 -> {
                            flagShareTo = -1;
                            Utils.shareImageIntent(this@QuouteImageDetailActivity, File(file.absolutePath));
                        }
                        2 -> {
                            flagShareTo = -1;
                            Utils.ShareImageToWhatsApp(File(file.absolutePath), "", this@QuouteImageDetailActivity);
                        }
                        3 -> {
                            flagShareTo = -1;
                            Utils.ShareImageToFacebookApp(
                                File(file.absolutePath),
                                "",
                                this@QuouteImageDetailActivity
                            );
                        }
                        else -> {
                            Snackbar.make(btAppWhats, "Image downloaded", Snackbar.LENGTH_SHORT).show()
                        }
                    }

                    // Returning true marks the resource as handled by this listener, so Glide does
                    // not pass it on to the request's own target.
                    return true
                }


            })
            .submit()
    }

}
