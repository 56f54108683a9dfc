/*
 * Carries a fragment class and its arguments in intent extras. putInto writes the class name and
 * the bundle, and fromIntent reads them back and loads the class by name.
 */
package com.ixnerex.whitelabel.commons.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The fragment an intent asks the home to show, with its arguments.
 */
class FragmentInfo(val fragmentClass: Class<out Fragment>, val arguments: Bundle) {

    fun putInto(intent: Intent) {
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.name)
        intent.putExtra(EXTRA_FRAGMENT_ARGUMENTS, arguments)
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_CLASS"
        private const val EXTRA_FRAGMENT_ARGUMENTS = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_ARGUMENTS"

        @Suppress("UNCHECKED_CAST")
        fun fromIntent(intent: Intent): FragmentInfo? {
            // An intent without the class-name extra names no fragment, so the result is null.
            val className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS) ?: return null
            // A missing arguments bundle becomes an empty Bundle; an unknown class name makes
            // Class.forName throw ClassNotFoundException.
            return FragmentInfo(Class.forName(className) as Class<out Fragment>, intent.getBundleExtra(EXTRA_FRAGMENT_ARGUMENTS) ?: Bundle())
        }
    }
}
