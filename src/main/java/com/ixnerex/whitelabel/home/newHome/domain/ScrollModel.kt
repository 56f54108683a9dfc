package com.ixnerex.whitelabel.home.newHome.domain

/**
 * One scroll of the home body, in pixels: deltaY is positive when the page moves further down,
 * isSwipeDown is true when it goes back up, scrollY is where it now is.
 */
data class ScrollModel(val deltaY: Int, val isSwipeDown: Boolean, val scrollY: Int = 0)
