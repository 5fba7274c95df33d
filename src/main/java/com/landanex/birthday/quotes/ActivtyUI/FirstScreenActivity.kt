/*
 * Acts as a wait screen: it records the current day, waits for app settings from a ViewModel's
 * LiveData, then runs the consent check. Once consent reports back, it opens BigImageActivity,
 * saves the settings into preferences and copies two counters into Utils. Then it finishes.
 * BigImageActivity reads the saved settings, so this hand-off is what supplies that screen's data.
 */
package com.landanex.birthday.quotes.ActivtyUI

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.landanex.birthday.quotes.MVVM.AppSettingsViewModle
import com.landanex.birthday.quotes.ModelClasses.AppSettings
import com.landanex.birthday.quotes.R
import com.landanex.birthday.quotes.Tools.AdmobConsentHelp
import com.landanex.birthday.quotes.Tools.SharedPrefreance
import com.landanex.birthday.quotes.Tools.Utils
import java.util.concurrent.TimeUnit

class FirstScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_please_wait_activty)
        supportActionBar?.hide()

        // The timestamp is stored as whole days since the epoch; for example, 172,800,000 ms
        // becomes 2.
        SharedPrefreance.saveRateFirstTime(this, TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()))
        val admobConsent = AdmobConsentHelp()
        val appSeting = ViewModelProviders.of(this).get(AppSettingsViewModle::class.java)
        val appData = appSeting.getAppData()
        // The observer is tied to this activity's lifecycle, and null emissions are ignored, so
        // nothing moves on until real settings arrive.
        appData?.observe(this, object : Observer<AppSettings> {
            override fun onChanged(appSettings: AppSettings?) {
                if (appSettings != null) {
                    admobConsent.checkForConsent("pub-XXXXXXXXXXXXXXXX", this@FirstScreenActivity,
                        object : AdmobConsentHelp.onConsentLisnore {
                            // The status value is not inspected, so the flow continues whatever
                            // consent result is reported.
                            override fun onConsent(status: Int) {
                                startActivity(Intent(this@FirstScreenActivity, BigImageActivity::class.java))
                                SharedPrefreance.putAppDataInTOPref(
                                    this@FirstScreenActivity,
                                    appSettings
                                )
                                // Requires startMe.count and popInterstitialAds.showAfterClicks in
                                // the settings; the !! operators throw if either is null.
                                Utils.rateCount = appSettings.startMe?.count!!
                                Utils.rateCountForAd = appSettings.ads?.popInterstitialAds?.showAfterClicks?.toInt()!!

                                finish()
                            }

                        })
                }
            }
        })
    }
}
