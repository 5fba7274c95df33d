/*
 * Robolectric tests that drive the quote screens through AppDriver. They go from the category list
 * on the main screen into quote lists, photo grids and the two detail screens. Along the way they
 * check favourites and quotes stored by SharedPrefreance, share intents, the saved image file and
 * the static countdowns in Utils. The helpers below open a category by its row text, click a row
 * of R.id.recylerview and return what AppDriver.follow gives after the click. Each test ends with
 * AppDriver.reset, and the expected texts and counts come from the fixture data the app loads.
 */
package com.landanex.birthday.quotes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.landanex.birthday.quotes.ActivtyUI.PhotoOnlyActivity
import com.landanex.birthday.quotes.ActivtyUI.QuoteTextDetailActivity
import com.landanex.birthday.quotes.ActivtyUI.QuotesPhotoAndTextActivity
import com.landanex.birthday.quotes.ActivtyUI.QuouteImageDetailActivity
import com.landanex.birthday.quotes.ModelClasses.Verses
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils
import com.landanex.birthday.quotes.UserInterface.FragmentUI.QutoesCategoriesFragment
import org.junit.After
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
import java.io.File
import java.util.concurrent.TimeUnit

/** Categories, quote lists, the detail screens, download and share; the countdowns. */
@RunWith(RobolectricTestRunner::class)
class QuoteScreensTest {
    /**
     * Robolectric's application, used for the preferences, the package manager and the queue of
     * activities it has started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * File name of the first photo. It is compared with the last path segment of a saved
     * favourite, and it builds the photo path of a Verses.
     */
    private val photo1 = "photo1.png"
    /**
     * Text of the second "Birthday Wishes" quote (row 1): expected on its text detail and as the
     * text shared with its photo.
     */
    private val wish = "Another trip around the sun, and you still shine brighter than the candles."

    @After
    fun tearDown() {
        AppDriver.reset()
    }

    /**
     * Matches the row whose texts are exactly [title], so a row holding extra text is passed over.
     * first throws NoSuchElementException when no row matches.
     */
    private fun openCategory(title: String): Activity {
        val main = AppDriver.openMain()
        AppDriver.rows(AppDriver.list(main, QutoesCategoriesFragment::class.java)).first { AppDriver.texts(it) == listOf(title) }.performClick()
        return AppDriver.follow()
    }

    /**
     * With the default View.NO_ID the whole row is clicked. Otherwise only its child with that id
     * is clicked, as R.id.imageView in the photo grid. A row index past the bound rows throws.
     */
    private fun openRow(screen: Activity, row: Int, id: Int = View.NO_ID): Activity {
        val view = AppDriver.rows(screen.findViewById(R.id.recylerview))[row]
        (if (id == View.NO_ID) view else view.findViewById(id)).performClick()
        return AppDriver.follow()
    }

    /**
     * List.contains compares whole strings, so text must equal one collected text exactly, leading
     * spaces included.
     */
    private fun shows(activity: Activity, text: String) = AppDriver.texts(activity.window.decorView).contains(text)

    /**
     * Waits until some activity start is queued, then takes it off the queue. When the started
     * intent carries an EXTRA_INTENT, as one built by Intent.createChooser does, the inner intent
     * is returned; otherwise the started intent itself is returned.
     */
    private fun sharedIntent(): Intent {
        AppDriver.idle { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        return started.getParcelableExtra(Intent.EXTRA_INTENT) ?: started
    }

    private fun assertSharedImage(share: Intent) {
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.landanex.birthday.quotes.provider", image.scheme + "://" + image.authority)
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), image.lastPathSegment!!).isFile)
    }

    @Test
    fun categoriesListBothGroupsAndOpenTheirScreens() {
        val main = AppDriver.openMain()
        val rows = AppDriver.rows(AppDriver.list(main, QutoesCategoriesFragment::class.java))
        assertEquals(listOf("Balloons", "Cakes", "Birthday Wishes", "For Friends"), rows.flatMap { AppDriver.texts(it) })
        rows[2].performClick()
        val list = shadowOf(app).nextStartedActivity
        assertEquals(QuotesPhotoAndTextActivity::class.java.name, list.component!!.className)
        assertEquals("Birthday Wishes", list.getStringExtra(QuotesPhotoAndTextActivity.EXTRA_QOUTE_CATEGORI))
        assertEquals(2, SharedPrefreance.getQuotsFromPref(app).size)
        rows[1].performClick()
        assertEquals(PhotoOnlyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun quotesListShowsTitleAndQuotesAndOpensDetail() {
        val list = openCategory("Birthday Wishes")
        assertEquals(listOf("Birthday Wishes"), AppDriver.texts(list.findViewById(R.id.tvQuotesCategorie)))
        assertTrue(shows(list, "May this new year of yours be full of small joys and big laughs."))
        val detail = openRow(list, 1) as QuoteTextDetailActivity
        assertEquals(listOf(wish), AppDriver.texts(detail.findViewById(R.id.quote)))
    }

    @Test
    fun textDetailFavouriteAddsOffersRemoveAndSharesText() {
        val detail = openRow(openCategory("Birthday Wishes"), 0)
        AppDriver.click(detail, R.id.btFav)
        assertTrue(shows(detail, " Added To Favorated"))
        AppDriver.click(detail, R.id.btFav)
        detail.findViewById<TextView>(android.support.design.R.id.snackbar_action).performClick()
        assertEquals("Removed", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Verses>(), SharedPrefreance.getFavQuotsFromPref(app))
        AppDriver.click(detail, R.id.btShare)
        assertEquals("May this new year of yours be full of small joys and big laughs.", sharedIntent().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun photoQuoteShareAsksPermissionThenDownloadsSavesAndSharesImage() {
        AppDriver.servePhotos()
        val detail = openRow(openCategory("Birthday Wishes"), 1)
        AppDriver.click(detail, R.id.btShare)
        assertEquals(2, shadowOf(detail).lastRequestedPermission.requestedPermissions.size)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        assertNull(shadowOf(app).peekNextStartedActivity())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        AppDriver.click(detail, R.id.btShare)
        val share = sharedIntent()
        assertEquals(wish, share.getStringExtra(Intent.EXTRA_TEXT))
        assertSharedImage(share)
    }

    @Test
    fun photoCategoryShowsTwoColumnGridThatOpensImageDetailAtPosition() {
        val grid = openCategory("Cakes")
        assertEquals(2, (grid.findViewById<RecyclerView>(R.id.recylerview).layoutManager as GridLayoutManager).spanCount)
        val detail = openRow(grid, 1, R.id.imageView) as QuouteImageDetailActivity
        assertEquals(listOf("2/2"), AppDriver.texts(detail.findViewById(R.id.tvCount)))
    }

    @Test
    fun imageDetailPagesInRangeDownloadsSharesToWhatsAppAndKeepsFavourite() {
        AppDriver.servePhotos()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val detail = openRow(openCategory("Cakes"), 0, R.id.imageView)
        val count = detail.findViewById<TextView>(R.id.tvCount)
        val counts = listOf(R.id.btPrev, R.id.btNext, R.id.btNext, R.id.btPrev).map { AppDriver.click(detail, it); count.text.toString() }
        assertEquals(listOf("1/2", "2/2", "2/2", "1/2"), counts)
        AppDriver.click(detail, R.id.btDownload)
        // The download finishes later, so this waits until its message is shown.
        AppDriver.idle { shows(detail, "Image downloaded") }
        assertTrue(shows(detail, "Image downloaded"))
        AppDriver.click(detail, R.id.btAppWhat)
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast())
        // Sharing to WhatsApp first gives the toast while com.whatsapp is not installed; once the
        // package exists, the share is addressed to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        AppDriver.click(detail, R.id.btAppWhat)
        val share = sharedIntent()
        assertEquals("com.whatsapp", share.`package`)
        assertSharedImage(share)
        AppDriver.click(detail, R.id.btFav)
        assertEquals(listOf(photo1), SharedPrefreance.getFavQuotsFromPref(app).map { it.versePhoto.substringAfterLast('/') })
    }

    @Test
    fun rateDialogShowsWhenCountdownEndsWithinItsDaysAndResets() {
        AppDriver.openMain()
        val list = Intent(app, QuotesPhotoAndTextActivity::class.java)
        fun rateShown() = (AppDriver.start(list) as AppCompatActivity).supportFragmentManager.findFragmentByTag("erate") != null
        assertEquals(listOf(false, false, false, true, false), (1..5).map { rateShown() })
        assertEquals(2, Utils.rateCount)
        // Moves the first-run day 10 days into the past and empties the countdown: the dialog then
        // stays hidden.
        SharedPrefreance.saveRateFirstTime(app, TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) - 10)
        Utils.rateCount = 0
        assertEquals(false, rateShown())
    }

    @Test
    fun adCountdownsResetFromSettingsAtMinusOne() {
        AppDriver.openMain()
        // Stores a quote, so the text detail has one to show.
        SharedPrefreance.putQuotInTOPref(app, Verses("Hi", "", 0))
        val detail = Intent(app, QuoteTextDetailActivity::class.java)
        // Each start of the text detail lowers rateCountForAd: 2, 1, 0. The fourth start sets it
        // back to 3.
        assertEquals(listOf(2, 1, 0, 3), (1..4).map { AppDriver.start(detail); Utils.rateCountForAd })
        SharedPrefreance.putQuotsInTOPref(app, arrayListOf(Verses("", "stubs/images/$photo1", 1)))
        // From 0, starting the image detail takes rateCountVideoAds to -1, and a download then
        // sets it to 3. The second round starts the screen twice before downloading, and it still
        // ends at 3.
        Utils.rateCountVideoAds = 0
        val image = AppDriver.start(Intent(app, QuouteImageDetailActivity::class.java))
        assertEquals(-1, Utils.rateCountVideoAds)
        AppDriver.click(image, R.id.btDownload)
        assertEquals(3, Utils.rateCountVideoAds)
        Utils.rateCountVideoAds = 0
        AppDriver.start(Intent(app, QuouteImageDetailActivity::class.java))
        AppDriver.click(AppDriver.start(Intent(app, QuouteImageDetailActivity::class.java)), R.id.btDownload)
        assertEquals(3, Utils.rateCountVideoAds)
    }

    @Test
    fun quotesListRowReusedForAQuoteWithoutPhotoShowsNoPhoto() {
        // With no item view cache, rows scrolled away are rebound straight from the recycled pool.
        // Rows 0 and 1, which have no photo, must then show no drawable, even in a view that
        // showed row 2's photo.
        val list = openCategory("For Friends").findViewById<RecyclerView>(R.id.recylerview)
        list.setItemViewCacheSize(0)
        fun photoAt(position: Int): Drawable? {
            list.scrollToPosition(position)
            return AppDriver.rows(list, 1)[0].findViewById<ImageView>(R.id.imageView).drawable
        }
        assertNotNull(photoAt(2))
        assertEquals(listOf(null, null), listOf(photoAt(0), photoAt(1)))
    }
}
