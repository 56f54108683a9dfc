package com.ixnerex.whitelabel.commons.badges

import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.CoroutineScope

/**
 * The badges config from the remote configuration, e.g.
 * `{"switchTabUrls":{"AccountTab":"https://www.example.com/account/badges"}}`: a tab listed there
 * opens its "switch" URL as its root page instead of its own URL.
 */
object BadgeManagerImpl {

    private const val BADGES_CONFIG_KEY = "AND_BADGES_CONFIG"

    /**
     * Gson fills this by field name; switchTabUrls stays null when the JSON lacks it.
     */
    private class BadgeConfig(val switchTabUrls: Map<String, String>?)

    /**
     * Volatile so a tab read on another thread sees the map loadBadgeConfig set. Empty until then.
     */
    @Volatile
    private var switchTabUrls: Map<String, String> = emptyMap()

    /**
     * Reads the already fetched remote values at once, so the tabs selected after this call see
     * them. The caller's scope is not needed for that.
     */
    @Suppress("UNUSED_PARAMETER")
    fun loadBadgeConfig(coroutineScope: CoroutineScope) {
        /**
         * A missing key or missing switchTabUrls leaves an empty map. With catchErrors false, a
         * malformed value throws to the caller.
         */
        switchTabUrls = RemoteConfig.getObject(BADGES_CONFIG_KEY, BadgeConfig::class.java, false)?.switchTabUrls.orEmpty()
    }

    fun getSwitchTabUrl(tabId: String): String? = switchTabUrls[tabId]
}
