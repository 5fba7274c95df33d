package com.landanex.birthday.quotes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The host's part under Robolectric: starts activities as the system would, runs the main looper
 * (and waits for Glide's threads) until the app settles, and reads what a screen shows.
 */
object AppDriver {
    private var current: ActivityController<out Activity>? = null
    private var photoServer: HttpServer? = null

    /** Runs the main looper, frames included, a while or until the condition holds (bounded). */
    fun idle(until: (() -> Boolean)? = null) {
        repeat(if (until == null) 20 else 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (until?.invoke() == true) return
            Thread.sleep(10)
        }
    }

    /** Starts the launcher activity that the manifest names, and follows the app from there. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        current = null
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity of an intent of this app, then follows every activity it starts. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        current?.let { if (!it.get().isFinishing) it.pause().stop() else it.pause().stop().destroy() }
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        current = Robolectric.buildActivity(type, intent).setup()
        idle()
        return follow()
    }

    /** Recreates the current activity, as a rotation does, and lets the app settle. */
    fun recreate(): Activity {
        current!!.recreate()
        idle()
        return current!!.get()
    }

    /** Moves on to the activity that the current one started, if it started one of this app's. */
    fun follow(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val next = shadowOf(app).peekNextStartedActivity()
        if (next?.component?.packageName == app.packageName) return start(shadowOf(app).nextStartedActivity)
        return current!!.get()
    }

    /** The app started and moved on to its main screen. */
    fun openMain(): MainActivity {
        launch()
        return start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
    }

    /** Points the database at a copy of the sample file, changed by edit. */
    fun database(edit: (String) -> String) {
        val file = File.createTempFile("database", ".json")
        file.deleteOnExit()
        file.writeText(edit(File("stubs/database.json").readText()))
        System.setProperty("quotes.database", file.path)
    }

    /** Serves the sample photos from this machine (127.0.0.1) and points the database at them. */
    fun servePhotos() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val bytes = File("stubs/images" + exchange.requestURI.path).readBytes()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        photoServer = server
        database { it.replace("stubs/images/", "http://127.0.0.1:" + server.address.port + "/") }
    }

    /** Back to the sample database, with no photo server; FileProvider forgets this test's folders. */
    fun reset() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        System.clearProperty("quotes.database")
        photoServer?.stop(0)
        photoServer = null
    }

    /** The list of a page of the main screen. */
    fun list(main: MainActivity, page: Class<out Fragment>): RecyclerView =
        main.supportFragmentManager.fragments.first { page.isInstance(it) }.view!!.findViewById(R.id.recylerview)

    /** The rows of a list, in order, laid out at a height (by default one that holds them all). */
    fun rows(list: RecyclerView, height: Int = 10000): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, list.width, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Clicks a button of a dialog that the activity shows under the tag. */
    fun clickDialog(activity: AppCompatActivity, tag: String, button: Int) {
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).view!!.findViewById<View>(button).performClick()
        idle()
    }

    /** Clicks a view of the activity and lets the app settle. */
    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The texts that the visible views of a view tree show. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
