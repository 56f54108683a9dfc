package com.ixnerex.whitelabel.home.domain

/**
 * One tab of the bottom navigation: its id (also the name of its back stack), the title shown
 * and the URL of its root page.
 */
class BottomNavigationItem(val ID: String, val title: String, val URL: String)
