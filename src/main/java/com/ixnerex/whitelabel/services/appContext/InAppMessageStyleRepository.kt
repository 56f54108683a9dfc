package com.ixnerex.whitelabel.services.appContext

import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object InAppMessageStyleRepository {

    /** The campaign styles from remote config; no campaign when unset or invalid. */
    suspend fun getInAppStyle(): CampaignStyles = withContext(Dispatchers.IO) {
        RemoteConfig.getProperty("AND_IN_APP_MESSAGES_STYLES", CampaignStyles::class.java) ?: CampaignStyles()
    }
}
