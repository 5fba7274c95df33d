/*
 * Hosts a three-page tabbed screen (categories, favourites, more apps) with a toolbar animation, a
 * banner ad and a rewarded video ad. onCreate connects the ViewPager to SimpleFragmentPagerAdapter
 * and the TabLayout. It then builds one AdRequest from the consent status, which bannerAd and
 * loadRewadedVideoAd share, so that request must exist before either runs. The favourites page is
 * reached through the companion field favFra, which the pager adapter writes and the tab listener
 * and delete dialog read. The options menu opens a delete-all dialog or a share sheet, and the
 * back key opens a rate dialog.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils
import com.landanex.birthday.quotes.UserInterface.FragmentUI.ExtraAppsCustomDialog
import com.landanex.birthday.quotes.UserInterface.FragmentUI.FavouritesFragment
import com.landanex.birthday.quotes.UserInterface.FragmentUI.MoreAppFragment
import com.landanex.birthday.quotes.UserInterface.FragmentUI.QutoesCategoriesFragment
import com.landanex.birthday.quotes.UserInterface.FragmentUI.StartMeDialoge

/**
 * This Activity is activity which has only three fragments those are for Categories, Favourites, More Apps
 *
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set activity layout file activity_main.
     * create Fragments.
     * Apply Ads
     *
     * @param savedInstanceState
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A recreated activity gets its pages back from the fragment manager, not from getItem.
        favFra = supportFragmentManager.fragments.filterIsInstance<FavouritesFragment>().firstOrNull()
        val mTopToolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_gif = findViewById<ImageView>(R.id.toolbar_gif)
        // Glide scales the toolbar animation to 50 by 50 pixels before placing it in the image
        // view.
        val requestOptions = RequestOptions.overrideOf(50, 50)
        Glide.with(this).load(R.drawable.ad_gif).apply(requestOptions).into(toolbar_gif)
        setSupportActionBar(mTopToolbar)

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The adapter creates pages lazily, and favFra is set there the first time page 1 is
        // built.
        viewPager.adapter = SimpleFragmentPagerAdapter(this, supportFragmentManager)

        val tabLayout = findViewById<TabLayout>(R.id.sliding_tabs)
        // setupWithViewPager builds the tabs and takes their titles from getPageTitle, so it must
        // run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager)
        if (intent != null) {
            val action = intent.action
            // An intent whose action equals ACTION_MORE_APP opens on index 2, the more-apps page,
            // instead of categories.
            if (action != null && action.equals(ACTION_MORE_APP)) viewPager.currentItem = 2
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 is the favourites page, and iniDataSet is called each time it is
                // selected; if that page has not been built yet, favFra is null and nothing
                // happens.
                if (tab != null && tab.position == 1) {

                    favFra?.also {
                        it.iniDataSet()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // The rewarded video is shown only once it reports loaded; before that a toast is shown
        // instead.
        toolbar_gif.setOnClickListener { view ->
            if (mRewardedVideoAd != null && mRewardedVideoAd?.isLoaded == true)
                mRewardedVideoAd?.show()
            else Toast.makeText(view.context, "Ad not loaded yet", Toast.LENGTH_SHORT).show()
        }

        //apply ad
        appdata = SharedPrefreance.getAppDataFromPref(this)
        val consentInformation = ConsentInformation.getInstance(this)
        // Any status other than PERSONALIZED, unknown included, gets the non-personalized extras
        // bundle.
        adRequest = if (consentInformation.consentStatus != ConsentStatus.PERSONALIZED) {
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, AdmobConsentHelp.getNonPersonalizedAdsBundle()).build()

        } else {
            AdRequest.Builder().build()
        }
        // Both ad loads read adRequest and appdata, so they must run after those two are assigned.
        bannerAd()
        loadRewadedVideoAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.delete_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // The dialog gets its title, message and button labels through these argument
                // keys.
                val b = Bundle()
                val fragobj = DeleteFavQuotesDialoge()

                b.putString("verseTitle", resources.getString(R.string.delete))
                b.putString("message", resources.getString(R.string.do_you_really_want_delete_all))

                b.putString("buttonNagitiveTile", resources.getString(R.string.NO))
                b.putString("btPostiveTitle", resources.getString(R.string.yas))

                fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
                fragobj.arguments = b
                fragobj.show(supportFragmentManager, "DeleteFavQuotesDialoge")
            }
            // The share text ends with a store link built from this app's package name.
            R.id.action_share -> Utils.SharePlanText(this, "Hi. Check out this " +
                "cool app for amazing Happy Birthday Quotes Get FREE download here: " + "https://play.google.com/store/apps/details?id=" + packageName)

        }
        // Returns true for every item, including ids not handled above.
        return true
    }


    /**
     * favFra keeps a Fragment in the companion object, which lint reports as a static field, and
     * this annotation silences that warning.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * This is written when the pager builds page 1, and in onCreate from the restored pages.
         * The tab listener and the delete dialog reach the favourites list through it.
         */
        var favFra: FavouritesFragment? = null
        /**
         * onCreate compares the launching intent's action with this value.
         */
        val ACTION_MORE_APP = "ACTION_MORE_APP"

        /**
         * Reuses the two buttons of ExtraAppsCustomDialog: the negative one only dismisses, and
         * the positive one clears all saved favourites.
         */
        class DeleteFavQuotesDialoge : ExtraAppsCustomDialog() {
            override fun setUpClicks() {
                btNag.setOnClickListener { dismiss() }
                btPos.setOnClickListener {
                    // On success the list is refreshed through favFra, and an exception from that
                    // refresh is only printed, so "Deleted" still shows. The dialog dismisses in
                    // every case.
                    if (SharedPrefreance.deleteAllFavQouts(activity!!)) {
                        try {
                            favFra?.reserAdupter()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        Toast.makeText(activity, "Deleted", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show()
                    }
                    dismiss()
                }
            }
        }
    }

    inner class SimpleFragmentPagerAdapter(private val mContext: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Page 1 stores the new favourites fragment in favFra before returning it. Position 0, and
         * any other position, gets a fresh categories fragment, and nothing is stored for it.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                1 -> {
                    favFra = FavouritesFragment.newInstance()
                    return favFra!!
                }
                2 -> MoreAppFragment()
                else -> QutoesCategoriesFragment()
            }
        }

        override fun getCount(): Int {
            // Must match the three pages handled in getItem and getPageTitle.
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return mContext.getString(R.string.category)
                1 -> return mContext.getString(R.string.Favourits)
                2 -> return mContext.getString(R.string.more_apps)
            }
            // Reached only for positions outside 0 to 2.
            return null
        }
    }

    //for ads
    private var appdata: AppSettings? = null

    private var adRequest: AdRequest? = null

    /**
     * Stays null until loadRewadedVideoAd runs, which the toolbar click handler checks.
     */
    private var mRewardedVideoAd: RewardedVideoAd? = null


    /**
     * Builds a banner AdView in code with its unit id from appdata and adds it to the adView
     * container. Any exception is printed, and the screen continues without a banner.
     */
    private fun bannerAd() {
        try {
            val adContainer = findViewById<RelativeLayout>(R.id.adView)
            val adView = AdView(this)
            adView.adSize = AdSize.BANNER
            adView.adUnitId = appdata?.ads?.posterAds?.uniqId
            adContainer.addView(adView)
            val tag = AdmobConsentHelp::class.java.simpleName
            val consentInformation = ConsentInformation.getInstance(this)
            // Logs the current consent status, tagged with the helper's class name.
            Log.d(tag, "" + consentInformation.consentStatus.toString())
            adView.loadAd(adRequest)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun loadRewadedVideoAd() {
        // The rewarded instance comes from MobileAds for this context and loads with the
        // popVideoAds unit id and the shared request.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.apply {
            loadAd(appdata?.ads?.popVideoAds?.uniqId, adRequest)
        }

    }


    /**
     * Show Rate and Doalog Popup to rate app on press back key.
     *
     */

    override fun onBackPressed() {
        val b = Bundle()
        val fragobj = StartMeDialoge()
        // Copies the stored startMe count into Utils.rateCount before the dialog is shown.
        Utils.rateCount = appdata?.startMe?.count!!
        b.putString("verseTitle", resources.getString(R.string.rate_me))
        b.putString("message", resources.getString(R.string.rate_me_mssage))

        b.putString("buttonNagitiveTile", resources.getString(R.string.latter))
        b.putString("btPostiveTitle", resources.getString(R.string.now))

        fragobj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
        fragobj.arguments = b
        // Super is never called, so back only shows this rate dialog under the tag "erate" and
        // does not close the activity itself.
        fragobj.show(supportFragmentManager, "erate")
    }

}
