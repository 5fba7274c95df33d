package com.landanex.birthday.quotes.UserInterface.FragmentUI

import com.landanex.birthday.quotes.Tools.Utils

/**
 * The rate dialog: "Now" opens this app's store page, "Later" closes the dialog.
 */
class StartMeDialoge : ExtraAppsCustomDialog() {
    override fun setUpClicks() {
        btNag.setOnClickListener { dismiss() }
        btPos.setOnClickListener {
            Utils.openGooglePlay(it.context, "https://play.google.com/store/apps/details?id=" + it.context.packageName)
            dismiss()
        }
    }
}
