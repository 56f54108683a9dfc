package com.ixnerex.whitelabel.commons.ui.bottombar

/**
 * Implemented by the activity that shows the bottom bar, so its fragments can hide or show it.
 */
interface BottomBarHost {
    fun updateBottomBarVisibility(visible: Boolean)
}
