/*
 * Records diagnostic breadcrumbs about the widget service, cache, updates and selection. Each
 * public method builds a small map that always has a "message" entry and passes it to
 * trackBreadcrumb, which sends it under the "WIDGET" name to the application's exception tracker.
 * The only shared state is one Gson instance for turning widget models into JSON, so the methods
 * can be called in any order.
 */
package com.ixnerex.whitelabel.widget.tracking

import android.util.Log
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.ixnerex.whitelabel.widget.model.Widget
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.google.gson.Gson

object WidgetTracker {

    private val gson = Gson()
    private const val BREADCRUMB_NAME = "WIDGET"
    private const val STATUS = "status"
    private const val MESSAGE_KEY = "message"
    private const val MESSAGE_TRYING_TO_INSTALL = "User is trying to install widget form deeplink"

    /**
     * Looks up the tracker through AbstractApplication.getInstance() on every call instead of
     * keeping a reference.
     */
    private fun trackBreadcrumb(map: Map<String, Any>) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, map)
    }

    /**
     * status is nullable; a null one is recorded as the text "null", since the breadcrumb map takes
     * no null values.
     */
    fun trackGetWidgetWebServiceFails(status: String?, message: String?) {
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetService fails in call request :: $message",
                STATUS to status.toString()
        )
        trackBreadcrumb(breadcrumbValues)
    }

    fun countryCodeNull() {
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetService fails null country code"
        )
        trackBreadcrumb(breadcrumbValues)
    }

    fun userTryingToInstallWidgetFromDeeplink() {
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to MESSAGE_TRYING_TO_INSTALL
        )
        trackBreadcrumb(breadcrumbValues)
    }

    /**
     * The raw JSON goes to the debug log and also into the breadcrumb message, so both show
     * exactly what was stored.
     */
    fun saveWidgetResponseInStorage(jsonStorageData: String?) {
        Log.d("WIDGET_CACHE", "saveWidgetResponse: $jsonStorageData")
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetCacheImpl :: save data in storage $jsonStorageData"
        )
        trackBreadcrumb(breadcrumbValues)
    }

    fun wipingData() {
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetCacheImpl :: Wipe storage data"
        )
        trackBreadcrumb(breadcrumbValues)
    }

    /**
     * Only the debug log shows the stored string; the breadcrumb records that a read happened, not
     * what was read.
     */
    fun getWidgetDataFromStorage(widgetDataString: String?) {
        Log.d("WIDGET_CACHE", "getWidgetDataFromStorage: $widgetDataString")
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetCacheImpl :: getting data from storage"
        )
        trackBreadcrumb(breadcrumbValues)
    }

    /**
     * Non-null content is serialized with Gson; null content is written into the message as
     * "null", so both branches use the same key.
     */
    fun updatingWidget(content: WidgetDto?) {
        if (content != null) {
            val widgetToUpdateJson = gson.toJson(content)
            val breadcrumbValues = mapOf(
                    MESSAGE_KEY to "WidgetManager :: update data  : $widgetToUpdateJson"
            )
            trackBreadcrumb(breadcrumbValues)
        } else {
            val breadcrumbValues = mapOf(
                    MESSAGE_KEY to "WidgetManager :: update data  : $content"
            )
            trackBreadcrumb(breadcrumbValues)
        }
    }

    fun widgetManagerUpdate(referrer: String?) {
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetManager.update was called from - referrer : $referrer"
        )
        trackBreadcrumb(breadcrumbValues)
    }

    /**
     * Builds a new ConditionDefaultConfig on each call to read the current status and login flag,
     * turning both into strings so the map holds only strings. A null widget is serialized by Gson
     * as "null".
     */
    fun trackWidgetSelected(selected: Widget?) {
        val conditionConfig = ConditionDefaultConfig()
        val breadcrumbValues = mapOf(
                MESSAGE_KEY to "WidgetValidator :: widget validation",
                "WidgetSelected" to gson.toJson(selected),
                "LastDerbiaStatus" to conditionConfig.lastDerbiaStatus.toString(),
                "IsLogged" to conditionConfig.isLogged.toString()
        )
        trackBreadcrumb(breadcrumbValues)
    }
}
