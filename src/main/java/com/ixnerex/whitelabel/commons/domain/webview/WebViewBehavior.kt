/*
 * Web view UI switches. FULL_SCREEN hides the bottom bar just as NO_BOTTOM_BAR does.
 */
package com.ixnerex.whitelabel.commons.domain.webview

enum class WebViewBehavior {
    NO_SHARE_BUTTON, NO_BACK_BUTTON, NO_TOOLBAR, ALWAYS_TOOLBAR, NO_BOTTOM_BAR, FULL_SCREEN;

    companion object {
        fun isHideBottomBarBehavior(behavior: WebViewBehavior): Boolean = behavior == NO_BOTTOM_BAR || behavior == FULL_SCREEN
    }
}
