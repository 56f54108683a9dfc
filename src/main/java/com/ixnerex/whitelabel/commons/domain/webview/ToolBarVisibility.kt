package com.ixnerex.whitelabel.commons.domain.webview

enum class ToolBarVisibility {
    /**
     * fromWebViewBehaviors never returns GONE_ONLY_IN_ROOT.
     */
    VISIBLE, GONE, GONE_ONLY_IN_ROOT;

    companion object {
        /**
         * Null when no behaviour picks a visibility; hiding wins over showing.
         */
        fun fromWebViewBehaviors(behaviors: List<WebViewBehavior>?): ToolBarVisibility? = when {
            // A null list yields null, the same as a list with no toolbar behaviour. For example,
            // [ALWAYS_TOOLBAR, FULL_SCREEN] gives GONE.
            behaviors == null -> null
            WebViewBehavior.NO_TOOLBAR in behaviors || WebViewBehavior.FULL_SCREEN in behaviors -> GONE
            WebViewBehavior.ALWAYS_TOOLBAR in behaviors -> VISIBLE
            else -> null
        }
    }
}
