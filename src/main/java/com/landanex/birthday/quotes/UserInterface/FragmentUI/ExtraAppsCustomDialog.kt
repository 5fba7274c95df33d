package com.landanex.birthday.quotes.UserInterface.FragmentUI

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.landanex.birthday.quotes.ActivtyUI.MainActivity
import com.landanex.birthday.quotes.R

/**
 * A dialog whose title, message and button words come from its arguments. Its own clicks serve
 * the free-app offer: the positive button opens the More Apps page, the negative one the main
 * screen, and the offering activity finishes. Subclasses give the buttons other work in
 * setUpClicks().
 */
open class ExtraAppsCustomDialog : DialogFragment() {

    protected lateinit var btNag: Button
    protected lateinit var btPos: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.extra_apps_custom_dialog, container, false)
        btNag = view.findViewById(R.id.btNag)
        btPos = view.findViewById(R.id.btPos)
        view.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("verseTitle")
        view.findViewById<TextView>(R.id.tvMessage).text = arguments?.getString("message")
        btNag.text = arguments?.getString("buttonNagitiveTile")
        btPos.text = arguments?.getString("btPostiveTitle")
        setUpClicks()
        return view
    }

    open fun setUpClicks() {
        btPos.setOnClickListener { openMain(Intent(activity, MainActivity::class.java).setAction(MainActivity.ACTION_MORE_APP)) }
        btNag.setOnClickListener { openMain(Intent(activity, MainActivity::class.java)) }
    }

    private fun openMain(intent: Intent) {
        startActivity(intent)
        dismiss()
        activity?.finish()
    }
}
