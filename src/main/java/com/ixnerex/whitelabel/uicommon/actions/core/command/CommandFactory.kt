package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Returns null for an action it does not handle.
 */
fun interface CommandFactory {
    fun create(action: Action): Command?
}
