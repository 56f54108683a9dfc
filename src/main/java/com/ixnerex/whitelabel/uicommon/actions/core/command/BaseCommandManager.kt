package com.ixnerex.whitelabel.uicommon.actions.core.command

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Added factories are asked first, the latest added first, so a newer factory wins over an older
 * one. Built in: "navigate" opens the action's url through the navigator, "track" records a SHOW
 * interaction for data["page"] with the action's data.
 */
class BaseCommandManager(private val activity: FragmentActivity) {

    private val factories = mutableListOf<CommandFactory>()

    fun addCommandFactory(factory: CommandFactory) {
        factories.add(factory)
    }

    fun getCommand(action: Action): Command? =
        factories.asReversed().firstNotNullOfOrNull { it.create(action) } ?: builtInCommand(action)

    private fun builtInCommand(action: Action): Command? {
        val services = AbstractApplication.getInstance().applicationServices
        return when (action.actionType) {
            "navigate" -> action.url?.let { url ->
                Command {
                    services.navigator.getIntent(activity, Uri.parse(url))?.let {
                        services.navigator.safeStartActivity(activity, it)
                    }
                }
            }
            "track" -> Command {
                services.mobileInteractionsTracker.track(
                    MobileInteractionsTracker.Action.SHOW, action.data?.get("page") ?: "", action.data
                )
            }
            else -> null
        }
    }
}
