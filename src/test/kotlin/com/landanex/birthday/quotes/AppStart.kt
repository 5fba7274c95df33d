package com.landanex.birthday.quotes

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (its host here): run by the README's start command, not by the
 * test suite. Prints the screen that the app settles on.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = AppDriver.launch()
        println("Screen: " + activity.javaClass.name)
        AppDriver.texts(activity.window.decorView).forEach { println("  " + it) }
    }
}
