package com.ixnerex.whitelabel.services.uri.handler

import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

object FragmentArgumentCreator {
    const val ARG_URI = "uri"
    const val ARG_NAVIGATION_TYPE = "navigationType"
    const val ARG_TITLE = "title"
    const val ARG_WEB_VIEW_ID = "webViewId"

    fun createFragmentArguments(uri: Uri, navigationType: NavigationType?, title: String?, webViewId: String?): Bundle =
        Bundle().apply {
            putString(ARG_URI, uri.toString())
            navigationType?.let { putSerializable(ARG_NAVIGATION_TYPE, it) }
            putString(ARG_TITLE, title)
            putString(ARG_WEB_VIEW_ID, webViewId)
        }
}
