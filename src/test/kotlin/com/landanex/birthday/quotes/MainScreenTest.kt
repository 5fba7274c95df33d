/*
 * Tests the main screen under Robolectric through AppDriver: its tabs, share menu and toolbar
 * toast, the Favourites page with its rows, details and delete-all dialog, the More Apps page and
 * store links, and the npa extra of each ad request. Favourites are put straight into
 * SharedPrefreance after the main screen opens, then tab 1 is selected. Started activities are
 * checked through the application shadow's queue, and each nextStartedActivity call takes one
 * entry off it.
 */
package com.landanex.birthday.quotes

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import com.landanex.birthday.quotes.ActivtyUI.QuoteTextDetailActivity
import com.landanex.birthday.quotes.ActivtyUI.QuotesPhotoAndTextActivity
import com.landanex.birthday.quotes.ActivtyUI.QuouteImageDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.UserInterface.FragmentUI.FavouritesFragment
import com.landanex.birthday.quotes.UserInterface.FragmentUI.MoreAppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen, its Favourites and More Apps pages, delete all; its ads. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * TYPE 0 is a text quote with no photo, TYPE 1 a photo-only quote.
     */
    private val text = Verses("Happy birthday!", "", 0)
    private val photoA = Verses("", "stubs/images/photo1.png", 1)
    private val photoB = Verses("", "stubs/images/photo2.png", 1)

    /**
     * The favourites are stored after the main screen is up, and tab 1 is selected afterwards, so
     * the list is read after they exist.
     */
    private fun openFavourites(vararg favourites: Verses = arrayOf(text, photoA, photoB)): MainActivity {
        val main = AppDriver.openMain()
        // The key is title plus photo: "Happy birthday!" for the text, "stubs/images/photo1.png"
        // for photoA.
        favourites.forEach { SharedPrefreance.putFavQuotInTOPref(app, it, it.verseTitle + it.versePhoto) }
        main.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.select()
        AppDriver.idle()
        return main
    }

    private fun deleteAll(main: MainActivity, button: Int) {
        shadowOf(main).clickMenuItem(R.id.action_delete)
        AppDriver.idle()
        // "DeleteFavQuotesDialoge" is the tag the activity shows the dialog under; btNag answers
        // no and btPos yes.
        AppDriver.clickDialog(main, "DeleteFavQuotesDialoge", button)
    }

    @Test
    fun mainScreenHasThreeTabsGifToastAndShareMenu() {
        val main = AppDriver.openMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(listOf("Categories", "Favourites", "More Apps"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        main.findViewById<ImageView>(R.id.toolbar_gif).performClick()
        // This toast is the one the toolbar image shows when no interstitial is loaded.
        assertEquals("Ad not loaded yet", ShadowToast.getTextOfLatestToast())
        shadowOf(main).clickMenuItem(R.id.action_share)
        // The chooser carries the real share intent in its EXTRA_INTENT extra.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
    }

    @Test
    fun favouritesListTextAndImageRowsThatOpenTheirDetails() {
        val main = openFavourites()
        val rows = AppDriver.rows(AppDriver.list(main, FavouritesFragment::class.java))
        assertEquals(listOf("Happy birthday!"), AppDriver.texts(rows[0]))
        // rows[2] is photoB, a photo-only row, so its text view is gone.
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.tvQuotes).visibility)
        rows[0].performClick()
        // Reading nextStartedActivity takes the text detail's start off the queue, so the later
        // follow() sees the image detail's start.
        assertEquals(QuoteTextDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(text, SharedPrefreance.getQuotFromPref(app))
        rows[2].performClick()
        val detail = AppDriver.follow() as QuouteImageDetailActivity
        // Only the two photo quotes are stored for the image detail, the text is left out, and
        // photoB is second, which gives "2/2".
        assertEquals(listOf(photoA, photoB), SharedPrefreance.getQuotsFromPref(app))
        assertEquals(listOf("2/2"), AppDriver.texts(detail.findViewById(R.id.tvCount)))
    }

    @Test
    fun deleteAllAsksNoKeepsYesEmptiesTheList() {
        val main = openFavourites()
        val list = AppDriver.list(main, FavouritesFragment::class.java)
        deleteAll(main, R.id.btNag)
        // No keeps all three rows.
        assertEquals(3, list.adapter!!.itemCount)
        deleteAll(main, R.id.btPos)
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(emptyList<Verses>(), SharedPrefreance.getFavQuotsFromPref(app))
    }

    @Test
    fun deleteAllEmptiesTheListOfARecreatedScreen() {
        openFavourites()
        // After recreation, delete-all must reach the new activity's Favourites page, which the
        // test looks up again.
        val main = AppDriver.recreate() as MainActivity
        deleteAll(main, R.id.btPos)
        assertEquals(0, AppDriver.list(main, FavouritesFragment::class.java).adapter!!.itemCount)
    }

    @Test
    fun favouriteRowReusedForATextWithoutPhotoShowsNoPhoto() {
        // A TYPE 0 quote that has a photo gives its row a photo first.
        val main = openFavourites(Verses("Cake time", photoA.versePhoto, 0))
        val list = AppDriver.list(main, FavouritesFragment::class.java)
        fun photo() = AppDriver.rows(list)[0].findViewById<ImageView>(R.id.imageView).drawable
        assertNotNull(photo())
        SharedPrefreance.deleteAllFavQouts(app)
        SharedPrefreance.putFavQuotInTOPref(app, text, "text")
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        tabs.getTabAt(0)!!.select()
        // Leaving tab 1 and coming back reloads the page, and the same row position must now show
        // no photo.
        tabs.getTabAt(1)!!.select()
        AppDriver.idle()
        assertNull(photo())
    }

    @Test
    fun adsAreNonPersonalizedUnlessTheUserConsented() {
        // The consent singleton keeps its status across activities, so each setting below holds
        // for every screen opened after it.
        val consent = ConsentInformation.getInstance(app)
        fun npa(request: AdRequest?) = request!!.getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")
        fun bannerNpa(screen: Activity) = npa((screen.findViewById<ViewGroup>(R.id.adView).getChildAt(0) as AdView).request)
        consent.consentStatus = ConsentStatus.PERSONALIZED
        assertNull(bannerNpa(AppDriver.openMain()))
        consent.consentStatus = ConsentStatus.UNKNOWN
        // A consent other than PERSONALIZED must give the request the npa "1" extra that
        // AdmobConsentHelp builds.
        assertEquals("1", bannerNpa(AppDriver.openMain()))
        // The image detail screen is given one stored photo quote to show.
        SharedPrefreance.putQuotsInTOPref(app, arrayListOf(photoA))
        assertEquals("1", bannerNpa(AppDriver.start(Intent(app, QuouteImageDetailActivity::class.java))))
        AppDriver.start(Intent(app, QuotesPhotoAndTextActivity::class.java))
        // Calls the close callback directly, then checks the request the interstitial holds
        // afterwards.
        QuotesPhotoAndTextActivity.mInterstitialAd!!.adListener.onAdClosed()
        assertEquals("1", npa(QuotesPhotoAndTextActivity.mInterstitialAd!!.request))
    }

    @Test
    fun moreAppsListsAppsAndTapOpensItsStorePage() {
        val main = AppDriver.openMain()
        // Setting the page to 2 and idling lets the More Apps observer fill its list.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        AppDriver.idle()
        val rows = AppDriver.rows(AppDriver.list(main, MoreAppFragment::class.java))
        assertEquals(listOf("Daily Wishes", "Party Planner"), rows.flatMap { AppDriver.texts(it) })
        rows[1].performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The row's url from the sample database is opened unchanged with ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partyplanner", store.dataString)
    }
}
