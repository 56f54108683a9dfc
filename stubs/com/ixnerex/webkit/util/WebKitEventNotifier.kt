// Stand-in for the in-house webkit library, which no registry serves.
package com.ixnerex.webkit.util

import com.ixnerex.webkit.WebKit

object WebKitEventNotifier {
    /**
     * The session changed: the next load sends the common cookies again.
     */
    fun notifyLoginTokenChanged() = WebKit.resendCookies()
}
