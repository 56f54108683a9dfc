// Stand-in for the in-house webkit library, which no registry serves.
package com.ixnerex.webkit

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor

object WebKit {
    private var cookiesProvider: CommonCookiesProvider? = null

    // "origin|tag" of each site whose cookies were set
    private val cookiesSent = mutableSetOf<String>()

    /**
     * Call once at the app's start.
     */
    fun init(cookiesProvider: CommonCookiesProvider) {
        this.cookiesProvider = cookiesProvider
    }

    /**
     * Sets the cookies of [url]'s site and loads it. Each later navigation is first offered to the
     * [interceptors], in order; one that is not intercepted gets its site's cookies before loading.
     */
    fun load(webView: WebView, url: String, interceptors: List<WebViewUrlInterceptor>) {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (interceptors.any { it.shouldOverrideUrlLoading(view, request.url) }) return true
                setCookies(request.url)
                return false
            }
        }
        setCookies(Uri.parse(url))
        webView.loadUrl(url)
    }

    /**
     * Sets the common cookies and the path cookies for [uri]'s site, unless they were already set
     * there under the provider's current tag.
     */
    @Synchronized
    private fun setCookies(uri: Uri) {
        val provider = cookiesProvider ?: return
        val host = uri.host ?: return
        val origin = "${uri.scheme}://$host"
        if (!cookiesSent.add("$origin|${provider.getCommonCookiesTag()}")) return
        val cookieManager = CookieManager.getInstance()
        provider.getCommonCookies().forEach { (name, value) -> cookieManager.setCookie(origin, "$name=$value") }
        provider.getCookiesForPaths().forEach { cookie ->
            cookie.paths.forEach { path -> cookieManager.setCookie(origin, "${cookie.name}=${cookie.value}; path=$path") }
        }
    }

    @Synchronized
    internal fun resendCookies() = cookiesSent.clear()
}
