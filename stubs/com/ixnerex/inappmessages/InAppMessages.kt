// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import kotlinx.coroutines.launch

/**
 * Shows, once per process, the first styled campaign that matches the login and Derbia states;
 * shows nothing when none matches.
 */
object InAppMessages {

    private var context: InAppMessagesContext? = null
    private val shown = mutableSetOf<String>()

    fun init(context: InAppMessagesContext) {
        this.context = context
    }

    fun enableInAppMessages(activity: ComponentActivity) {
        val ctx = context ?: return
        activity.lifecycleScope.launch {
            val styles = try {
                ctx.getInAppStyle()
            } catch (e: Exception) {
                ctx.inAppMessagesExceptionTracker.trackException(e)
                return@launch
            }
            val isLogged = ctx.userState.isLogged
            val tripStatus = ctx.derbiaState.tripStatus
            val campaign = styles.campaigns?.firstOrNull {
                it.id != null && it.id !in shown &&
                    (it.isLogged == null || it.isLogged == isLogged) &&
                    (it.tripStatus == null || it.tripStatus == tripStatus)
            } ?: return@launch
            val id = campaign.id!!
            shown += id
            ctx.inAppMessagesAnalyticsTracker.trackCampaignShown(id, mapOf("uow" to ctx.uow, "clientInfo" to ctx.clientInfo))
            AlertDialog.Builder(activity)
                .setTitle(campaign.title)
                .setMessage(campaign.message)
                .setPositiveButton(android.R.string.ok) { _, _ -> campaign.url?.let { ctx.actions.openUrl(activity, it) } }
                .show()
        }
    }
}
