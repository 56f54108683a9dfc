package com.ixnerex.whitelabel.uicommon.actions.core.action

/**
 * One step the UI runs, such as "navigate" to url or "track" with data (its "page" entry names
 * the page).
 */
data class Action(val actionType: String, val url: String? = null, val data: Map<String, String>? = null)
