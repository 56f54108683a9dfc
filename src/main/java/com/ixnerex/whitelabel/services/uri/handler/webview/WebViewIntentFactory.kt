package com.ixnerex.whitelabel.services.uri.handler.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

internal class WebViewIntentFactory(context: Context) : IntentCreator(context), IntentFactory {

    override fun createIntent(uri: Uri, navigationType: NavigationType, tabId: String?, navigationTitle: String?, webViewId: String?): Intent =
        createIntent(
            FragmentInfo(WebViewFragment::class.java, FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle, webViewId)),
            navigationType = navigationType,
            tabId = tabId
        )
}
