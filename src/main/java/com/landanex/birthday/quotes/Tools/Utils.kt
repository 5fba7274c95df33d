/*
 * Share and launch helpers, plus the countdowns that the ad and rate screens share. Text shares
 * build an ACTION_SEND text/plain intent. Image shares wrap the file in a FileProvider content uri
 * and grant the receiver read access. Shares aimed at one app set its package and turn a missing
 * app's ActivityNotFoundException into a toast; the general shares go through the system chooser.
 * File helpers save a downloaded image and pick an extension, and list helpers pick out photo
 * quotes.
 */
package com.landanex.birthday.quotes.Tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.landanex.birthday.quotes.ModelClasses.Verses
import java.io.File

object Utils {
    /**
     * FileProvider.getUriForFile fails unless this equals the authority of a provider the app
     * declares.
     */
    private const val AUTHORITY = "com.landanex.birthday.quotes.provider"

    /**
     * Countdowns: quote-list opens to the rate dialog, detail opens to the interstitial, image
     * detail opens to the rewarded video. Each is reset from the settings when it reaches -1.
     */
    var rateCount = 0
    var rateCountForAd = 0
    var rateCountVideoAds = 0

    fun SharePlanText(context: Context, text: String?) {
        // A null title gives the chooser its default heading.
        context.startActivity(Intent.createChooser(textIntent(text), null))
    }

    fun ShareTextToWhatsAPp(context: Context?, text: String?) {
        startInApp(context, textIntent(text).setPackage("com.whatsapp"))
    }

    fun ShareToMessnger(context: Context?, text: String?) {
        startInApp(context, textIntent(text).setPackage("com.facebook.orca"))
    }

    fun shareImageIntent(context: Context, file: File, text: String = "") {
        context.startActivity(Intent.createChooser(imageIntent(context, file, text), null))
    }

    fun ShareImageToWhatsApp(file: File, text: String?, context: Context) {
        startInApp(context, imageIntent(context, file, text).setPackage("com.whatsapp"))
    }

    fun ShareImageToFacebookApp(file: File, text: String, context: Context) {
        startInApp(context, imageIntent(context, file, text).setPackage("com.facebook.orca"))
    }

    /**
     * A null text still goes in as the EXTRA_TEXT extra, with no value.
     */
    private fun textIntent(text: String?) =
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /**
     * The read-permission flag is what lets the receiving app open the content uri; without it the
     * receiver cannot read the file.
     */
    private fun imageIntent(context: Context, file: File, text: String?) =
            Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, AUTHORITY, file))
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    private fun startInApp(context: Context?, intent: Intent) {
        try {
            // With a null context nothing is started and no toast is shown.
            context?.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "App have not been installed.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Copies the downloaded image to a new file in the app's picture folder on external storage.
     */
    fun saveBitmapToNative(context: Context, downloaded: File?, extension: String): File {
        // App-specific external folder, created if missing, so no storage permission is needed on
        // API 19 and later.
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        folder?.mkdirs()
        // A name of the form quote_<millis>.png keeps saves from the same download apart.
        val file = File(folder, "quote_" + System.currentTimeMillis() + "." + extension)
        // The copy overwrites an existing file; when downloaded is null nothing is copied and the
        // returned File was never written.
        downloaded?.copyTo(file, true)
        return file
    }

    fun getFileExtenstion(url: String): String = MimeTypeMap.getFileExtensionFromUrl(url).ifEmpty { "jpg" }

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            // Flags 0 ask for nothing extra; a missing package throws NameNotFoundException, which
            // means false.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openGooglePlay(context: Context, url: String?) {
        // A null url returns before anything is started.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return)))
    }

    /**
     * Keeps the photo-only quotes (TYPE 1).
     */
    fun removeTextQuotes(quotes: ArrayList<Verses>): ArrayList<Verses> = ArrayList(quotes.filter { it.TYPE == 1 })

    /**
     * Returns the first match, or -1 when no quote has that photo.
     */
    fun getCurrentImageQuoteIndex(quotes: ArrayList<Verses>, photo: String): Int =
            quotes.indexOfFirst { it.versePhoto == photo }
}
