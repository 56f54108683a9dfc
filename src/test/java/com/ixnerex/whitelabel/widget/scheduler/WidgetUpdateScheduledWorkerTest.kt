/*
 * Robolectric tests of widget refresh. Scheduling is checked through a test WorkManager that runs
 * on a synchronous executor. Content is checked through a shadowed app widget, whose title comes
 * from what WidgetServer holds for the selected country. WidgetServer is process-wide, so tearDown
 * withdraws the AR content.
 */
package com.ixnerex.whitelabel.widget.scheduler

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.widget.model.Widget
import com.ixnerex.whitelabel.widget.model.Widget.Conditions
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.provider.WhiteLabelWidgetProvider
import com.ixnerex.whitelabel.widget.service.WidgetServer
import com.newrelic.agent.android.logging.AgentLog
import com.newrelic.agent.android.logging.AgentLogManager
import com.newrelic.agent.android.logging.AndroidAgentLog
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WidgetUpdateScheduledWorkerTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    /**
     * With the synchronous executor, enqueued work runs at once on the calling thread, which is
     * why the widget title can be checked right after doWork.
     */
    @Before
    fun setUp() = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    @After
    fun tearDown() = WidgetServer.put("AR", null)

    @Test
    fun doWorkSchedulesMidnightAndSixHourRunsOnce() {
        // doWork is called twice, yet each tag has one work entry, so scheduling again must not
        // add a second periodic or midnight job.
        repeat(2) { WidgetUpdateScheduledWorker.doWork(app) }
        val wm = WorkManager.getInstance(app)
        assertEquals(1, wm.getWorkInfosByTag("WIDGET_PERIODIC_WORK_TAG").get().size)
        assertEquals(1, wm.getWorkInfosByTag("WIDGET_MIDNIGHT_WORK_TAG").get().size)
        // Adding the delay to now must land on 00:00; for example, at 22:30 the delay is 5,400,000
        // ms. toInt() holds because a day's milliseconds fit in an Int.
        val delay = SchedulerTimer.calculateInitialDelayForMidnight()
        val at = Calendar.getInstance().apply { add(Calendar.MILLISECOND, delay.toInt()) }
        assertEquals("0:0", "${at.get(Calendar.HOUR_OF_DAY)}:${at.get(Calendar.MINUTE)}")
    }

    @Test
    fun workerShowsMatchingWidgetAndTracksReferrer() {
        // The AUDIT level makes the agent log reach ShadowLog under the newrelic tag, where the
        // referrer line is read.
        AgentLogManager.setAgentLog(AndroidAgentLog().apply { level = AgentLog.AUDIT })
        val services = AbstractApplication.getInstance().applicationServices
        services.updateCountry("AR", false)
        // The test expects the first three widgets to be passed over and "Hola", the only AR
        // widget, to be shown.
        WidgetServer.put("AR", WidgetDto(listOf(
            Widget("Derbia", null, Conditions(null, listOf("ACTIVE"), null)),
            Widget("Brazil", null, Conditions(listOf("BR"), null, null)),
            Widget("Signed in", null, Conditions(null, null, true)),
            Widget("Hola", null, Conditions(listOf("AR"), null, false)))))
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Adding the widget starts the first update; the log line checked below shows it ran under
        // the immediate work tag.
        val id = widgets.createWidget(WhiteLabelWidgetProvider::class.java, R.layout.wl_widget)
        fun shown() = widgets.getViewFor(id).findViewById<TextView>(R.id.wl_widget_title).text.toString()
        assertEquals("Hola", shown())
        assertTrue(ShadowLog.getLogsForTag("newrelic").any { "referrer : IMMEDIATE_WIDGET_WORK_TAG" in it.msg })

        // A widget with null conditions is expected to show for any country.
        WidgetServer.put("AR", WidgetDto(listOf(Widget("Chau", null, null))))
        WidgetUpdateScheduledWorker.doWork(app)
        assertEquals("Chau", shown())
        // With no content held, getWidgets throws IOException, and the widget is expected to keep
        // its last title.
        WidgetServer.put("AR", null)
        WidgetUpdateScheduledWorker.doWork(app)
        assertEquals("Chau", shown())
        // An empty country code is expected to clear the title.
        services.updateCountry("", false)
        WidgetUpdateScheduledWorker.doWork(app)
        assertEquals("", shown())
    }
}
