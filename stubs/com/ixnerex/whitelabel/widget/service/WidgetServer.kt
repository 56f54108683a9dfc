// Stand-in for the widget content server, which can't be had here: it answers with the content put in for a country.
package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.widget.model.WidgetDto
import java.io.IOException

object WidgetServer {
    private val contents = mutableMapOf<String, WidgetDto>()

    /** Publishes [content] for [countryCode]; null withdraws it. */
    fun put(countryCode: String, content: WidgetDto?) {
        synchronized(contents) {
            if (content == null) contents.remove(countryCode) else contents[countryCode] = content
        }
    }

    /** The content held for [countryCode]; fails as a request would when none is held. */
    fun getWidgets(countryCode: String): WidgetDto = synchronized(contents) { contents[countryCode] }
            ?: throw IOException("No widget content for $countryCode")
}
