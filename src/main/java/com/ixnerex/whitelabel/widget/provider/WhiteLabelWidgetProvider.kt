package com.ixnerex.whitelabel.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker

class WhiteLabelWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetUpdateScheduledWorker.doWork(context)
    }
}
