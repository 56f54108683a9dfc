package com.ixnerex.whitelabel.commons.fragment

/**
 * Implemented by the activity hosting fragments: a fragment asks it to go back to the previous
 * fragment. Returns false when there is none.
 */
interface FragmentBackNavigationCallback {
    fun onNavigateToPreviousFragmentRequested(): Boolean
}
