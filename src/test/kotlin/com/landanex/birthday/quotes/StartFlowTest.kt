/*
 * Robolectric tests of the launch flow. The first screen reads the JSON database through the
 * Firebase stub, stores the app data, the first-run day and the countdowns, and opens
 * BigImageActivity. Tapping the big image shows the free-app offer when the database enables it,
 * and the offer's buttons lead to MainActivity on different pages. Pressing back on the main
 * screen shows the rate dialog, and each test ends with AppDriver.reset.
 */
package com.landanex.birthday.quotes

import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.landanex.birthday.quotes.ActivtyUI.BigImageActivity
import com.landanex.birthday.quotes.ActivtyUI.FirstScreenActivity
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The start, the big image, the free-app offer and the rate dialog. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppDriver.reset()
    }

    /**
     * The cast throws if launch ends on another screen. AppDriver.idle runs before the offer
     * dialog is looked up.
     */
    private fun tapBigImage(): BigImageActivity {
        val big = AppDriver.launch() as BigImageActivity
        big.findViewById<ImageView>(R.id.imFullScreen).performClick()
        AppDriver.idle()
        return big
    }

    @Test
    fun startStoresSettingsAndCountersThenOpensBigImage() {
        // Zeroed first, so the 3 checked below must have been set by the launch.
        Utils.rateCount = 0
        assertTrue(AppDriver.launch() is BigImageActivity)
        assertEquals("stubs/images/background.png", SharedPrefreance.getAppDataFromPref(app)?.page1BackGroundImage)
        // The first-run day is stored as days since the epoch.
        assertEquals(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()), SharedPrefreance.getRateFirstTime(app))
        assertEquals(3, Utils.rateCount)
        assertEquals(3, Utils.rateCountForAd)
    }

    @Test
    fun startWithUnreadableDatabaseKeepsWaiting() {
        // This property is the one DatabaseReference reads. A missing file reaches onCancelled, so
        // the app stays on the first screen and stores no app data.
        System.setProperty("quotes.database", "stubs/missing.json")
        assertTrue(AppDriver.launch() is FirstScreenActivity)
        assertNull(SharedPrefreance.getAppDataFromPref(app))
    }

    @Test
    fun offerDialogGetNowOpensMoreAppsAndLaterOpensCategories() {
        var big = tapBigImage()
        val dialog = big.supportFragmentManager.findFragmentByTag("ExtraAppsCustomDialog")!!
        assertEquals(listOf("Free for you", "Get our other apps for free.", "Later", "Get now"), AppDriver.texts(dialog.view!!))
        // "Get now" finishes the big image and opens the main screen on page 2; "Later" opens it
        // on page 0.
        AppDriver.clickDialog(big, "ExtraAppsCustomDialog", R.id.btPos)
        assertTrue(big.isFinishing)
        var main = AppDriver.follow() as MainActivity
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewpager).currentItem)

        big = tapBigImage()
        AppDriver.clickDialog(big, "ExtraAppsCustomDialog", R.id.btNag)
        assertTrue(big.isFinishing)
        main = AppDriver.follow() as MainActivity
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun bigImageTapWithoutOfferOpensMain() {
        // Turns the offer's "show" flag off in the database JSON, so the tap goes straight to
        // MainActivity.
        AppDriver.database { it.replace("\"show\": true", "\"show\": false") }
        val big = tapBigImage()
        assertTrue(big.isFinishing)
        assertTrue(AppDriver.follow() is MainActivity)
    }

    @Test
    fun backShowsRateDialogLaterClosesNowOpensStorePage() {
        val main = AppDriver.openMain()
        main.onBackPressed()
        AppDriver.idle()
        // "Later" dismisses the dialog, and a second back shows it again. "Now" opens the app's
        // Play Store page with ACTION_VIEW.
        AppDriver.clickDialog(main, "erate", R.id.btNag)
        assertNull(main.supportFragmentManager.findFragmentByTag("erate"))
        main.onBackPressed()
        AppDriver.idle()
        AppDriver.clickDialog(main, "erate", R.id.btPos)
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, store.dataString)
    }
}
