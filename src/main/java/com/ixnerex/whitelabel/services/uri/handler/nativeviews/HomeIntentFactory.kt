/*
 * Builds the intent for a home uri and chooses between the native HomeFragment and WebViewFragment
 * according to the user's A/B branch for FEATURE_SHIFU_NATIVE. createIntent reads the branch once
 * and tags the uri only in the test branch. It logs the branch with the final uri, then passes a
 * FragmentInfo to the inherited createIntent overload together with navigationType and tabId. The
 * FragmentInfo carries arguments built by FragmentArgumentCreator.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_SHIFU_NATIVE
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.home.newHome.view.HomeFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

internal class HomeIntentFactory(
    context: Context,
    private val abManager: ABTestingManager = AbstractApplication.instance.applicationServices.aBTestingManager
) : IntentCreator(context), IntentFactory {

    override fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent {
        val upaId = AbstractApplication.instance.applicationServices.upaId
        // The branch is read once and reused for both decisions below, so the uri tag and the
        // fragment choice always agree.
        val testBranch = abManager.getTestBranch(upaId, FEATURE_SHIFU_NATIVE)
        // The test branch opens the native home and flags the new navigation in the uri
        val uriToUse = if (testBranch == ABTestBranch.TestBranch) {
            // Appends test=newNav to any existing query, so a uri with query a=1 ends with
            // a=1&test=newNav.
            uri.buildUpon().appendQueryParameter(KEY_QUERY_PARAM_NAME, KEY_QUERY_PARAM_VALUE).build()
        } else uri
        // Tracking receives uriToUse, so in the test branch the logged uri already carries the
        // flag.
        HomeTraceTracker.trackUserAbTestingBranch(testBranch, uriToUse)

        return if (testBranch == ABTestBranch.TestBranch) {
            // The test branch drops the caller's webViewId and always uses CONFIG_WEB_VIEW_ID.
            createIntent(FragmentInfo(
                    HomeFragment::class.java,
                    getBundle(uriToUse, navigationType, navigationTitle, CONFIG_WEB_VIEW_ID)
                ),
                navigationType = navigationType,
                tabId = tabId
            )
        } else {
            // The other branch keeps the caller's webViewId as given, including null.
            createIntent(FragmentInfo(
                    WebViewFragment::class.java,
                    getBundle(uriToUse, navigationType, navigationTitle, webViewId)),
                navigationType = navigationType,
                tabId = tabId
            )
        }
    }

    /**
     * The default null is never used here because both calls pass webViewId explicitly.
     */
    private fun getBundle(uri: Uri, navigationType: NavigationType?, title: String?, webViewId: String? = null): Bundle =
        FragmentArgumentCreator.createFragmentArguments(uri = uri, navigationType = navigationType, title = title, webViewId = webViewId)

    companion object {
        private const val KEY_QUERY_PARAM_NAME = "test"
        private const val KEY_QUERY_PARAM_VALUE = "newNav"
        private const val CONFIG_WEB_VIEW_ID = "homeWebviewNativeShifu"
    }
}
