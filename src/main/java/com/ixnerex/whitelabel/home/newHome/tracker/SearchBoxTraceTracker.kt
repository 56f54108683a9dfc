/*
 * Records each opening of the search box as a breadcrumb and also as a SHOW interaction under the
 * search-box category. The private track helper builds the breadcrumb payload with the current
 * login state. trackOpenSearchBox gathers the interaction data: the user's A/B branch for the
 * native feature, the original URL and an optional redirect. The service references are resolved
 * once, on first access to the object.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri
import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_SHIFU_NATIVE
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

/**
 * Manages the generation of Trace breadcrumbs for the search box.
 */
object SearchBoxTraceTracker {

    private val tracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker =
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val homeConfig: HomeConfigService = HomeConfigImpl

    private const val BREADCRUMB_NAME = "SEARCH_BOX"
    private const val CATEGORY = "search_box"

    private const val TYPE_KEY = "type_trace"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val URL = "url"
    private const val REDIRECT_URL = "redirect_url"
    private const val AB_RESULT_KEY = "result"

    private const val TYPE_TRACE = "TRACE"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"

    /**
     * Reads the login state on each call, so every breadcrumb shows the state at the time of the
     * event, not the state when the object was created.
     */
    private fun track(type: String, message: String, data: Map<String, String>? = null) {
        val isUserLoggedIn = if (homeConfig.isUserLoggedIn) AUTH_CONDITION_LOGGED_IN
        else AUTH_CONDITION_LOGGED_OUT
        val traceData = mutableMapOf<String, String>()
        traceData[TYPE_KEY] = type
        traceData[MESSAGE_KEY] = message
        traceData[AUTH_CONDITION_KEY] = isUserLoggedIn

        data?.let {
            traceData[DATA_KEY] = it.toString()
        }
        tracker.trackBreadcrumb(BREADCRUMB_NAME, traceData.toMap())
    }

    /**
     * Fetches the branch from the A/B testing manager on each call, keyed by the application's
     * upaId and the native feature name.
     */
    fun trackOpenSearchBox(originalUrl: Uri, redirectUrl: Uri? = null) {
        val data = mutableMapOf<String, String>()
        data[AB_RESULT_KEY] = AbstractApplication.getInstance().applicationServices.aBTestingManager.getTestBranch(
            AbstractApplication.getInstance().applicationServices.upaId,
            FEATURE_SHIFU_NATIVE
        ).branch
        data[URL] = originalUrl.toString()
        // Adds the redirect_url key only when a redirect is given, so the payload holds either two
        // or three entries.
        redirectUrl?.let {
            data[REDIRECT_URL] = it.toString()
        }
        track(TYPE_TRACE, "Open Search Box")
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, data.toMap())
    }

}
