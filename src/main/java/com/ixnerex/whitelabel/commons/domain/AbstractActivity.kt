/*
 * Base activity. Its final onCreate runs the subclass's innerOnCreate, then watches the decor
 * view's window insets and calls keyboardOpenListener only when the IME's visibility changes.
 * Subclasses override the flag getters, which are all false here, and can use the helpers for the
 * default error dialog, creating a fragment from intent extras and forwarding the referrer.
 */
package com.ixnerex.whitelabel.commons.domain

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo

/**
 * Base of the app's activities: onCreate runs innerOnCreate, and the keyboard's visibility is
 * reported to keyboardOpenListener.
 */
abstract class AbstractActivity : AppCompatActivity() {

    /**
     * Resolved through the application singleton on every read, so it works only after
     * AbstractApplication.onCreate has set the instance.
     */
    val applicationServices: ApplicationServices
        get() = AbstractApplication.getInstance().applicationServices

    /**
     * Last reported IME visibility. It starts false, so a keyboard that is already open on the
     * first insets pass triggers keyboardOpenListener(true).
     */
    private var keyboardVisible = false

    /**
     * Final, so subclasses cannot skip the insets setup; their own setup goes in innerOnCreate,
     * which runs before the listener is installed.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        innerOnCreate(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (visible != keyboardVisible) {
                keyboardVisible = visible
                keyboardOpenListener(visible)
            }
            // Passes the insets on to the default handling, so the view still applies them as it
            // would without this listener.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    open fun innerOnCreate(savedInstanceState: Bundle?) {}

    open fun getShouldCheckSuggestedUpdate() = false
    open fun getShouldCheckForceUpdate() = false
    open fun isDebugPanelEnable() = false
    open fun registerDeferredDeepLink() = false
    open fun isInitializationActivity() = false

    open fun keyboardOpenListener(isOpen: Boolean) {}

    fun isKeyboardVisible() = keyboardVisible

    fun showDefaultErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.wl_default_error_title)
            .setMessage(R.string.wl_default_error_message)
            .setPositiveButton(R.string.wl_ok, null)
            .show()
    }

    /**
     * Creates the fragment class named in the intent's extras through its no-arg constructor, so
     * that class needs one, and sets the stored arguments. Returns null when the intent names no
     * fragment.
     */
    fun createFragmentFromFragmentInfo(intent: Intent): Fragment? =
        FragmentInfo.fromIntent(intent)?.let { info ->
            info.fragmentClass.getDeclaredConstructor().newInstance().apply { arguments = info.arguments }
        }

    /**
     * Carries the referrer this activity was opened with on to the next one.
     */
    fun addOriginalReferrerIfNeeded(intent: Intent): Intent {
        // An EXTRA_REFERRER already on the intent is kept; when this activity's referrer is null,
        // the intent is returned unchanged.
        referrer?.let { if (!intent.hasExtra(Intent.EXTRA_REFERRER)) intent.putExtra(Intent.EXTRA_REFERRER, it) }
        return intent
    }
}
