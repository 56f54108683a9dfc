// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesAnalyticsTracker {
    fun trackCampaignShown(campaignId: String, data: Map<String, String>)
}
