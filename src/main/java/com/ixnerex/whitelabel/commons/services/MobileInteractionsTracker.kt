/*
 * Tracks a user action on a page, with optional data.
 */
package com.ixnerex.whitelabel.commons.services

interface MobileInteractionsTracker {
    fun track(action: Action, page: String, data: Map<out String?, String?>?)

    enum class Action {
        SHOW, CLICK, AB, SKIP, CLOSE;

        companion object {
            /**
             * Matches the enum name ignoring case, so "click" gives CLICK; an unknown alias gives
             * null.
             */
            fun fromAlias(alias: String): Action? = entries.firstOrNull { it.name.equals(alias, ignoreCase = true) }
        }
    }
}
