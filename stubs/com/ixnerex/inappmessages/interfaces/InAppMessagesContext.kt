// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.interfaces

import android.content.Context
import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

interface InAppMessagesContext {
    val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker
    val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker
    val context: Context
    val actions: InAppMessagesActions
    val socialId: String?
    val uow: String
    val clientInfo: String
    val appVersion: String
    val fontFamilyResID: Int
    val fontFamilyBoldResID: Int
    val derbiaState: DerbiaStatus
    val userState: UserState

    suspend fun getInAppStyle(): CampaignStyles
}
