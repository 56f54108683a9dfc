package com.ixnerex.whitelabel.uicommon.actions.core.command

fun interface Command {
    fun execute()
}
