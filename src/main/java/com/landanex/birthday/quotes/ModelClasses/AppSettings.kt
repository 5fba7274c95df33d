package com.landanex.birthday.quotes.ModelClasses

/**
 * The "AppSettings" node of the database. Every field has a default, so the class can be made
 * with no arguments when the JSON is mapped onto it.
 */
data class AppSettings(var page1BackGroundImage: String? = null,
                       var ads: Ads? = null,
                       var extraApps: ExtraApps? = null,
                       var startMe: StartMe? = null) {

    data class Ads(var admobAppId: String? = null,
                   var popInterstitialAdsPage1AndTwo: AdUnit? = null,
                   var popInterstitialAds: AdUnit? = null,
                   var posterAds: AdUnit? = null,
                   var popVideoAds: AdUnit? = null)

    /**
     * One ad unit. showAfterClicks is the number of opens between two shows, turned into an Int by
     * its callers.
     */
    data class AdUnit(var uniqId: String? = null,
                      var showEnable: Boolean? = null,
                      var showAfterClicks: String? = null)

    data class ExtraApps(var show: Boolean? = null)

    /**
     * count is the number of quote-list opens between two rate dialogs; disableAfterDays the days
     * after the first run during which the dialog is offered.
     */
    data class StartMe(var count: Int? = null,
                       var disableAfterDays: Int? = null)
}
