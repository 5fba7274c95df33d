/*
 * Runs the app under Robolectric against the JSON database file that AppDriver points it at, and
 * drives the push-message service directly. The first test edits a copy of the sample database and
 * reads the category rows; the second finds the service declared for Firebase messaging events,
 * starts it with a message and checks the notification it posts. tearDown restores the sample
 * database after each test.
 */
package com.landanex.birthday.quotes

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import com.landanex.birthday.quotes.UserInterface.FragmentUI.QutoesCategoriesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The database read from the JSON file that is set, and a push message's notification. */
@RunWith(RobolectricTestRunner::class)
class DatabaseAndPushTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Clears the database property and the FileProvider cache, so the next test starts on the
        // sample file.
        AppDriver.reset()
    }

    @Test
    fun categoryAddedToTheDatabaseFileShows() {
        // The new category is put first in the PhotoAndText object, yet the test expects it after
        // the sample's four categories.
        AppDriver.database { it.replace("\"PhotoAndText\": {", "\"PhotoAndText\": {\"Party Time\": {\"1\": {\"verseTitle\": \"Hooray!\", \"versePhoto\": \"\"}},") }
        val main = AppDriver.openMain()
        val rows = AppDriver.rows(AppDriver.list(main, QutoesCategoriesFragment::class.java))
        assertEquals(listOf("Balloons", "Cakes", "Birthday Wishes", "For Friends", "Party Time"), rows.flatMap { AppDriver.texts(it) })
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun pushMessagePostsNotificationThatOpensMain() {
        val push = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails unless exactly one service answers this action.
        val declared = app.packageManager.queryIntentServices(push, 0).single().serviceInfo.name
        val message = push.putExtra("verseTitle", "Happy birthday").putExtra("message", "Two quotes added")
        // The message extras travel on the start intent; create() then startCommand() run the
        // service as the system would.
        Robolectric.buildService(Class.forName(declared) as Class<Service>, message).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        // getNotificationChannel gives null, and the test fails, unless the service registered the
        // channel that the notification names.
        assertEquals(notification.channelId, manager.getNotificationChannel(notification.channelId).id)
        assertEquals("Happy birthday", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Two quotes added", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
