package com.landanex.birthday.quotes.Tools

import android.app.Activity
import android.os.Bundle
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

/**
 * Asks the consent SDK for the user's ad consent. The listener is called in every case, with the
 * status's ordinal (UNKNOWN when the request fails).
 */
class AdmobConsentHelp {

    interface onConsentLisnore {
        fun onConsent(status: Int)
    }

    fun checkForConsent(publisherId: String, activity: Activity, listener: onConsentLisnore) {
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(arrayOf(publisherId),
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    listener.onConsent(consentStatus.ordinal)
                }

                override fun onFailedToUpdateConsentInfo(reason: String) {
                    listener.onConsent(ConsentStatus.UNKNOWN.ordinal)
                }
            })
    }

    companion object {
        /**
         * The extras that ask AdMob for non-personalized ads.
         */
        fun getNonPersonalizedAdsBundle(): Bundle {
            val extras = Bundle()
            extras.putString("npa", "1")
            return extras
        }
    }
}
