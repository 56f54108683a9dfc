package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.home.ui.home.HomeActivity

/**
 * Builds the home intent that shows a fragment in a tab.
 */
abstract class IntentCreator(protected val context: Context) {

    protected fun createIntent(fragmentInfo: FragmentInfo, navigationType: NavigationType, tabId: String?): Intent =
        HomeActivity.getIntent(context, tabId, navigationType).also { fragmentInfo.putInto(it) }
}
