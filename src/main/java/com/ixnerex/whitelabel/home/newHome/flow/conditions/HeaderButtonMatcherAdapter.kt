package com.ixnerex.whitelabel.home.newHome.flow.conditions

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService

/**
 * Keeps the header buttons whose condition holds now: none (always), "TRIP_MODE" (trip mode is
 * available) or "LOGGED" (a user is logged in). A button with any other condition is left out.
 */
object HeaderButtonMatcherAdapter {

    private const val TRIP_MODE = "TRIP_MODE"
    private const val LOGGED = "LOGGED"

    private val homeConfig: HomeConfigService = HomeConfigImpl

    /**
     * A null list stays null; otherwise the buttons keep their order.
     */
    fun match(buttons: List<EvaButtonView>?): List<EvaButtonView>? = buttons?.filter { matches(it.condition) }

    /**
     * Conditions are compared case-sensitively, so "logged" counts as unknown and hides the
     * button.
     */
    private fun matches(condition: String?): Boolean = when (condition) {
        null -> true
        TRIP_MODE -> homeConfig.tripModeIsAvailable
        LOGGED -> homeConfig.isUserLoggedIn
        else -> false
    }
}
