/*
 * Hosts a single web view built in onCreateView from two fragment arguments: the id that selects
 * the settings, and the URL to load. The settings are kept in a field, and onResume and the
 * reset-prompt methods read them from there. The web view reference is cleared in onDestroyView,
 * so the history check and going back do nothing until a new view is created.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.commons.fragment.ResetPromptProvider
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.webkit.WebKit
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationToHomeInterceptor
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator

/**
 * Shows the argument URL in a web view set up with the settings of the argument web view id: the
 * bottom bar shows unless they hide it, and a page that matches their reset prompt asks before
 * its tab is reset.
 */
class WebViewFragment : Fragment(), Backwardable, ResetPromptProvider {
    /**
     * Set in onCreateView and cleared in onDestroyView; null outside that span.
     */
    private var webView: WebView? = null
    /**
     * Kept after the view is destroyed, and replaced on the next onCreateView.
     */
    private var settings: WebViewSettings? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        // Stored in the field because onResume and the reset-prompt methods need the same settings
        // later.
        val settings = WebViewSettings.getWebViewSettings(arguments.getString(FragmentArgumentCreator.ARG_WEB_VIEW_ID)).also { settings = it }
        return WebView(requireContext()).also {
            webView = it
            it.settings.javaScriptEnabled = true
            // The interceptor receives the settings, so navigation handling follows the same web
            // view id.
            WebKit.load(it, arguments.getString(FragmentArgumentCreator.ARG_URI).orEmpty(), listOf(NavigationToHomeInterceptor(settings)))
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BottomBarHost)?.updateBottomBarVisibility(settings?.isBottomBarEnabled != false)
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    /**
     * False when there is no view, as well as when the history is empty.
     */
    fun webViewHasHistory(): Boolean = webView?.canGoBack() == true

    override fun goBackToInitialPage() {
        webView?.let {
            // currentIndex is the number of entries before the current one; at index 3,
            // goBackOrForward(-3) lands on the first entry, and at index 0 nothing happens.
            val steps = it.copyBackForwardList().currentIndex
            if (steps > 0) it.goBackOrForward(-steps)
        }
    }

    override fun isShowResetDialogRequired(): Boolean =
        settings?.resetPrompt?.regex?.containsMatchIn(webView?.url.orEmpty()) == true

    override fun getResetDialogData(): ResetPromptProvider.ResetDialogData? =
        settings?.resetPrompt?.let { ResetPromptProvider.ResetDialogData(it.text, it.buttonCancel, it.buttonOk) }
}
