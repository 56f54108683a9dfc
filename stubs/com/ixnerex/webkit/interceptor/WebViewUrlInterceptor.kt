// Stand-in for the in-house webkit library, which no registry serves.
package com.ixnerex.webkit.interceptor

import android.net.Uri
import android.webkit.WebView

abstract class WebViewUrlInterceptor {
    /**
     * True when the interceptor handled the navigation to [uri], so the web view does not load it.
     */
    abstract fun shouldOverrideUrlLoading(webView: WebView, uri: Uri): Boolean
}
