package com.ixnerex.whitelabel.commons.webkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ixnerex.webkit.WebKit
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationToHomeInterceptor
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator

/**
 * Shows the argument URL in a web view set up with the settings of the argument web view id.
 */
class WebViewFragment : Fragment(), Backwardable {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val settings = WebViewSettings.getWebViewSettings(arguments.getString(FragmentArgumentCreator.ARG_WEB_VIEW_ID))
        return WebView(requireContext()).also {
            webView = it
            it.settings.javaScriptEnabled = true
            WebKit.load(it, arguments.getString(FragmentArgumentCreator.ARG_URI).orEmpty(), listOf(NavigationToHomeInterceptor(settings)))
        }
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    fun webViewHasHistory(): Boolean = webView?.canGoBack() == true

    override fun goBackToInitialPage() {
        webView?.let {
            val steps = it.copyBackForwardList().currentIndex
            if (steps > 0) it.goBackOrForward(-steps)
        }
    }
}
