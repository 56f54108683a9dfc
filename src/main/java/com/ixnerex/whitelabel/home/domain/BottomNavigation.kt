package com.ixnerex.whitelabel.home.domain

/**
 * The tabs of each country, keyed by country code. A country without an entry gets the
 * [DEFAULT_COUNTRY] entry. Tab ids are compared ignoring case, because back stack names are
 * lowercased.
 */
class BottomNavigation(private val countries: Map<String, CountryTabs>) {

    class CountryTabs(val initialTabId: String, val items: List<BottomNavigationItem>)

    companion object {
        const val DEFAULT_COUNTRY = "default"
    }

    /**
     * A country with an entry never falls back to the default, even when its items list is empty.
     * With neither entry, the list is empty.
     */
    fun getItems(country: String?): List<BottomNavigationItem> =
        (countries[country] ?: countries[DEFAULT_COUNTRY])?.items.orEmpty()

    fun getNavigationItem(country: String?, index: Int): BottomNavigationItem? =
        getItems(country).getOrNull(index)

    fun getNavigationItem(country: String?, tabId: String): BottomNavigationItem? =
        getItems(country).firstOrNull { it.ID.equals(tabId, ignoreCase = true) }

    /**
     * Returns -1 when no tab has the id.
     */
    fun indexOfId(country: String?, tabId: String): Int =
        getItems(country).indexOfFirst { it.ID.equals(tabId, ignoreCase = true) }

    /**
     * The index of the country's initial tab, or the first tab when that id is not among its items.
     */
    fun getInitialSelectedIndex(country: String?): Int {
        // With no entry for the country or the default, the first tab is used. An initial id
        // missing from the items gives -1, which is raised to 0.
        val initialTabId = (countries[country] ?: countries[DEFAULT_COUNTRY])?.initialTabId ?: return 0
        return indexOfId(country, initialTabId).coerceAtLeast(0)
    }
}
