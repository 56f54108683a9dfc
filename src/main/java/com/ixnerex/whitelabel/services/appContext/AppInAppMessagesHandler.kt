package com.ixnerex.whitelabel.services.appContext

import android.app.Activity
import android.net.Uri
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

/**
 * Hands the in-app messages' links, shows and failures to the app's navigator and trackers.
 */
object AppInAppMessagesHandler : InAppMessagesActions, InAppMessagesAnalyticsTracker, InAppMessagesExceptionTracker {

    private val services get() = AbstractApplication.instance.applicationServices

    override fun openUrl(activity: Activity, url: String) {
        services.navigator.getIntent(activity, Uri.parse(url))?.let { services.navigator.safeStartActivity(activity, it) }
    }

    override fun trackCampaignShown(campaignId: String, data: Map<String, String>) {
        services.mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, "in-app-message", data + ("campaign" to campaignId))
    }

    override fun trackException(e: Exception) {
        services.exceptionTracker.logHandledException(e)
    }
}
