/*
 * Sends some WebView navigations to the native home screen instead. When the target URL's path
 * matches a configured home regex and the current page's path does not, it opens the home intent
 * on the "HomeTab" tab and reports the URL as handled. If there is no home interceptor config, no
 * regex list, or either path is null, it returns false and the WebView loads the URL normally.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebView
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

class NavigationToHomeInterceptor(private val wvSettings: WebViewSettings) : WebViewUrlInterceptor() {

    companion object {
        private const val HOME_TAB_ID = "HomeTab"
    }

    override fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean {
        wvSettings.homeInterceptorConfig?.let { homeInterceptorConfig ->
            homeInterceptorConfig.homeRegexs?.let{ homeRegexs ->
                val currentUrlPath = webView.url?.let { Uri.parse(it).path }
                val nextUrlPath = uri.path

                // Only paths are compared, so host and query never matter. containsMatchIn finds a
                // match anywhere in the path, so regex "home" matches "/es/home/offers".
                if (currentUrlPath != null && nextUrlPath != null) {
                    // Navigating into a home page from outside one opens the native home instead
                    homeRegexs.forEach { homeRegex ->
                        if (homeRegex.toRegex().containsMatchIn(nextUrlPath) && !homeRegex.toRegex().containsMatchIn(currentUrlPath)) {
                            AbstractApplication.instance.applicationServices.navigator.apply {
                                startActivity(
                                    webView,
                                    getHomeIntent(
                                        context = webView.context,
                                        tabId = HOME_TAB_ID
                                    )
                                )
                            }
                            // Returning true cancels the WebView load. The first matching regex
                            // wins and the rest are skipped.
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

}
