// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.api.config

interface MobileInteractionTracker {
    fun track(action: String, category: String, data: MutableMap<String, String>?)
}
