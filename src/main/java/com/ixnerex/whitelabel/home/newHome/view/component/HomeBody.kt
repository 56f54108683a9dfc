package com.ixnerex.whitelabel.home.newHome.view.component

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel

/**
 * The home page at uri in a web view, built on the activity when there is one. Every scroll goes
 * to action; a login or logout (isLogged changes) loads the page anew.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HomeBody(activity: FragmentActivity?, uri: Uri, webviewUniqueId: String?, isLogged: Boolean, action: (ScrollModel) -> Unit) {
    // The scroll listener is set once in factory, so it reads the latest action through this state
    // instead of the first lambda.
    val onScroll by rememberUpdatedState(action)
    // A change of isLogged discards the web view and builds a new one that loads uri again. A new
    // uri alone does not reload the page.
    key(isLogged) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(activity ?: context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    // For example, scrolling from 200 to 300 gives deltaY 100 and isSwipeDown
                    // false.
                    setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                        onScroll(ScrollModel(scrollY - oldScrollY, scrollY < oldScrollY, scrollY))
                    }
                    loadUrl(uri.toString())
                }
            }
        )
    }
}
