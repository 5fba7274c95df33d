package com.landanex.birthday.quotes

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import com.landanex.birthday.quotes.ActivtyUI.QuoteTextDetailActivity
import com.landanex.birthday.quotes.ActivtyUI.QuouteImageDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.UserInterface.FragmentUI.FavouritesFragment
import com.landanex.birthday.quotes.UserInterface.FragmentUI.MoreAppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 4, 10, 11 and 12: the main screen, its Favourites and More Apps pages, delete all. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val text = Verses("Happy birthday!", "", 0)
    private val photoA = Verses("", "stubs/images/photo1.png", 1)
    private val photoB = Verses("", "stubs/images/photo2.png", 1)

    private fun openFavourites(): MainActivity {
        val main = AppDriver.openMain()
        listOf(text, photoA, photoB).forEach { SharedPrefreance.putFavQuotInTOPref(app, it, it.verseTitle + it.versePhoto) }
        main.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.select()
        AppDriver.idle()
        return main
    }

    @Test
    fun mainScreenHasThreeTabsGifToastAndShareMenu() {
        val main = AppDriver.openMain()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(listOf("Categories", "Favourites", "More Apps"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        main.findViewById<ImageView>(R.id.toolbar_gif).performClick()
        assertEquals("Ad not loaded yet", ShadowToast.getTextOfLatestToast())
        shadowOf(main).clickMenuItem(R.id.action_share)
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
    }

    @Test
    fun favouritesListTextAndImageRowsThatOpenTheirDetails() {
        val main = openFavourites()
        val rows = AppDriver.rows(AppDriver.list(main, FavouritesFragment::class.java))
        assertEquals(listOf("Happy birthday!"), AppDriver.texts(rows[0]))
        assertEquals(View.GONE, rows[2].findViewById<View>(R.id.tvQuotes).visibility)
        rows[0].performClick()
        assertEquals(QuoteTextDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(text, SharedPrefreance.getQuotFromPref(app))
        rows[2].performClick()
        val detail = AppDriver.follow() as QuouteImageDetailActivity
        assertEquals(listOf(photoA, photoB), SharedPrefreance.getQuotsFromPref(app))
        assertEquals(listOf("2/2"), AppDriver.texts(detail.findViewById(R.id.tvCount)))
    }

    @Test
    fun deleteAllAsksNoKeepsYesEmptiesTheList() {
        val main = openFavourites()
        val list = AppDriver.list(main, FavouritesFragment::class.java)
        shadowOf(main).clickMenuItem(R.id.action_delete)
        AppDriver.idle()
        AppDriver.clickDialog(main, "DeleteFavQuotesDialoge", R.id.btNag)
        assertEquals(3, list.adapter!!.itemCount)
        shadowOf(main).clickMenuItem(R.id.action_delete)
        AppDriver.idle()
        AppDriver.clickDialog(main, "DeleteFavQuotesDialoge", R.id.btPos)
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(emptyList<Verses>(), SharedPrefreance.getFavQuotsFromPref(app))
    }

    @Test
    fun moreAppsListsAppsAndTapOpensItsStorePage() {
        val main = AppDriver.openMain()
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        AppDriver.idle()
        val rows = AppDriver.rows(AppDriver.list(main, MoreAppFragment::class.java))
        assertEquals(listOf("Daily Wishes", "Party Planner"), rows.flatMap { AppDriver.texts(it) })
        rows[1].performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partyplanner", store.dataString)
    }
}
