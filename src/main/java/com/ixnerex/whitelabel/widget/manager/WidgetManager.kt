package com.ixnerex.whitelabel.widget.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.widget.RemoteViews
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionConfiguration
import com.ixnerex.whitelabel.commons.domain.condition.config.ConditionDefaultConfig
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.Widget
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.provider.WhiteLabelWidgetProvider
import com.ixnerex.whitelabel.widget.service.WidgetServer
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker

/**
 * Fetches the widget content for the current country, keeps the last answer in storage and shows
 * the first widget whose conditions match the user on the app's home-screen widgets.
 * It holds no state of its own: the storage is the app's preferences.
 */
class WidgetManager private constructor(private val storage: SharedPreferences) {
    private val gson = GsonParser.getGson()

    fun updateWidget(context: Context, referrer: String?) {
        WidgetTracker.widgetManagerUpdate(referrer)
        val config = ConditionDefaultConfig()
        val countryCode = config.countryCode
        if (countryCode.isEmpty()) {
            WidgetTracker.countryCodeNull()
            WidgetTracker.wipingData()
            storage.edit().remove(KEY_CONTENT).apply()
        } else {
            try {
                val json = gson.toJson(WidgetServer.getWidgets(countryCode))
                WidgetTracker.saveWidgetResponseInStorage(json)
                storage.edit().putString(KEY_CONTENT, json).apply()
            } catch (e: Exception) {
                WidgetTracker.trackGetWidgetWebServiceFails(e.javaClass.simpleName, e.message)
            }
        }
        val json = storage.getString(KEY_CONTENT, null)
        WidgetTracker.getWidgetDataFromStorage(json)
        val content = json?.let { gson.fromJson(it, WidgetDto::class.java) }
        WidgetTracker.updatingWidget(content)
        val selected = content?.widgets?.firstOrNull { it.matches(config) }
        WidgetTracker.trackWidgetSelected(selected)

        val views = RemoteViews(context.packageName, R.layout.wl_widget).apply {
            setTextViewText(R.id.wl_widget_title, selected?.title.orEmpty())
            setTextViewText(R.id.wl_widget_text, selected?.text.orEmpty())
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, WhiteLabelWidgetProvider::class.java))
        appWidgetManager.updateAppWidget(ids, views)
    }

    private fun Widget.matches(config: ConditionConfiguration): Boolean {
        val conditions = conditions ?: return true
        return (conditions.countries.isNullOrEmpty() || config.countryCode in conditions.countries) &&
                (conditions.derbiaStatus.isNullOrEmpty() || config.lastDerbiaStatus in conditions.derbiaStatus) &&
                (conditions.logged == null || conditions.logged == config.isLogged)
    }

    companion object {
        private const val STORAGE_NAME = "wl_widget"
        private const val KEY_CONTENT = "widget_content"

        fun getInstance(context: Context): WidgetManager =
                WidgetManager(context.applicationContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE))
    }
}
