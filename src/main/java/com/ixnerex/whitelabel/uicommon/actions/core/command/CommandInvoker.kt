package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Runs the actions in order; an action no command handles is skipped.
 */
class CommandInvoker(private val commandManager: BaseCommandManager) {

    fun execute(actions: List<Action>?) {
        actions?.forEach { commandManager.getCommand(it)?.execute() }
    }
}
