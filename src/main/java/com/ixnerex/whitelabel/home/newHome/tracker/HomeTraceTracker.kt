/*
 * Records home-screen diagnostics. Each public method turns an event into a breadcrumb sent
 * through the exception tracker, and the A/B branch event also reports a SHOW interaction. The
 * private track helper builds the shared breadcrumb payload and stamps it with the login state
 * read from the home configuration on every call. The services are fetched once, when the object
 * is first touched, so the application instance must exist by then.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

/**
 * Manages the generation of Trace breadcrumbs for the Home Fragment.
 */
object HomeTraceTracker {

    private val tracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker =
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val homeConfig: HomeConfigService = HomeConfigImpl

    private const val BREADCRUMB_NAME = "SHIFU"
    private const val CATEGORY = "shifu"

    private const val TYPE_KEY = "type_trace"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val URL = "url"
    private const val AB_RESULT_KEY = "result"

    private const val TYPE_TRACE = "TRACE"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"


    /**
     * Builds a map with the type, the message and LOGGED_IN or LOGGED_OUT. An optional data map is
     * flattened into one string under the data key, so a map with result set to B becomes
     * "{result=B}".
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
     * Sends the branch name and the URI as the interaction payload. The breadcrumb carries only
     * the branch, inside its message text.
     */
    fun trackUserAbTestingBranch(resultAb: ABTestBranch, uri: Uri){

        val data = mutableMapOf<String, String>()
        data[AB_RESULT_KEY] = resultAb.branch
        data[URL] = uri.toString()

        track(TYPE_TRACE, "User Ab Testing Branch " + resultAb.branch)
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, data.toMap())
    }

    fun trackNoFoundUrlForNativeHome() {
        track(TYPE_TRACE, "HomeFragment :: No found url for native home")
    }

    fun trackHomeDtoIsNull() {
        track(TYPE_TRACE,"HomeViewModel :: HomeDto is null")
    }

    /**
     * Logs only Exception subclasses as handled. Other Throwables, such as Error, are dropped
     * without any record.
     */
    fun trackException(exception: Throwable) {
        if (exception is Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(exception)
        }
    }
}
