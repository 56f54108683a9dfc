package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * The entry button shown over home: showActions run when it is loaded (only "track" ones),
 * tapActions on tap, autoActions the first time it is shown.
 */
data class HomeTopEntryModel(
    val text: String? = null,
    val showActions: List<Action>? = null,
    val tapActions: List<Action>? = null,
    val autoActions: List<Action>? = null
)
