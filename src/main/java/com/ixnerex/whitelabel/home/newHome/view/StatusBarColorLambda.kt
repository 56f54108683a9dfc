package com.ixnerex.whitelabel.home.newHome.view

import com.ixnerex.whitelabel.utils.ui.StatusBarUtil

/**
 *  Stores the given color on the fragment and applies it to the status bar.
 */
internal class StatusBarColorLambda(
    private val fragment: HomeFragment
) : (Int) -> Unit {
    /**
     * The color is stored on the fragment before being applied; requireActivity throws if the
     * fragment is not attached.
     */
    override fun invoke(uiShifuColor: Int) {
        fragment.statusBarShifuColor = uiShifuColor
        StatusBarUtil.setStatusBarColor(
            fragment.requireActivity(),
            true,
            uiShifuColor
        )
    }
}
