// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.commons.ui.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A plain onboarding page; its "Continue" button finishes with RESULT_OK. */
class OnBoardingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@OnBoardingActivity).apply { text = "Welcome" })
            addView(Button(this@OnBoardingActivity).apply {
                text = "Continue"
                setOnClickListener {
                    setResult(RESULT_OK)
                    finish()
                }
            })
        })
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, OnBoardingActivity::class.java)
    }
}
