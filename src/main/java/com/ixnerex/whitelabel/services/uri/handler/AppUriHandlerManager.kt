package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.HomeIntentFactory
import com.ixnerex.whitelabel.services.uri.handler.webview.WebViewIntentFactory

/**
 * The home URL (path /home) goes to HomeIntentFactory; other web URLs open in a web view.
 */
class AppUriHandlerManager : UriHandlerManager {

    override fun getIntent(context: Context, uri: Uri): Intent? {
        val factory = when {
            uri.path?.trimEnd('/') == HOME_PATH -> HomeIntentFactory(context)
            uri.scheme == "http" || uri.scheme == "https" -> WebViewIntentFactory(context)
            else -> return null
        }
        return factory.createIntent(uri, NavigationType.PUSH, null, null, null)
    }

    companion object {
        private const val HOME_PATH = "/home"
    }
}
