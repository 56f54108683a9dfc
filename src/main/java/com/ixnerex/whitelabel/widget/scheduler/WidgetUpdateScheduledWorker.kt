package com.ixnerex.whitelabel.widget.scheduler

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.widget.manager.WidgetManager
import java.util.concurrent.TimeUnit

/**
 * Este worker se encarga de pedirle al WidgetManager que actualice los widgets.
 * Se programa una ejecución inmediata, una diaria a medianoche y una cada 6 horas.
 */
class WidgetUpdateScheduledWorker(
        private val context: Context,
        workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        // The tag passed in the input data identifies which schedule ran; it is null if the
        // request carried no input data.
        val tagWorker = inputData.getString(WORKER_TAG)
        Log.d("WidgetScheduledWorker", "Worker ejecutado $tagWorker")
        WidgetManager.getInstance(context).updateWidget(applicationContext, referrer = tagWorker)
        return ListenableWorker.Result.success()
    }

    companion object {
        private const val WIDGET_PERIODIC_WORK_TAG = "WIDGET_PERIODIC_WORK_TAG"
        private const val WIDGET_MIDNIGHT_WORK_TAG = "WIDGET_MIDNIGHT_WORK_TAG"
        private const val IMMEDIATE_WIDGET_WORK_TAG = "IMMEDIATE_WIDGET_WORK_TAG"
        private const val WORKER_TAG = "WORK_TAG"

        private val constraints = Constraints.Builder()
                .build()
        /**
         * The immediate request is built on each call, so each enqueue gets a new work id.
         */
        private val immediateWorkRequest get() = OneTimeWorkRequest.Builder(WidgetUpdateScheduledWorker::class.java)
                .setConstraints(constraints)
                .addTag(IMMEDIATE_WIDGET_WORK_TAG)
                .setInputData(Data.Builder().putString(WORKER_TAG, IMMEDIATE_WIDGET_WORK_TAG).build())
                .build()
        /**
         * The midnight delay is computed once, when the companion object is first initialized, so
         * a process that lives long before calling doWork gets a stale delay.
         */
        private val midnightWorkRequest = PeriodicWorkRequest.Builder(WidgetUpdateScheduledWorker::class.java, 24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag(WIDGET_MIDNIGHT_WORK_TAG)
                .setInitialDelay(
                        SchedulerTimer.calculateInitialDelayForMidnight(),
                        TimeUnit.MILLISECONDS
                )
                .setInputData(Data.Builder().putString(WORKER_TAG, WIDGET_MIDNIGHT_WORK_TAG).build())
                .build()
        private val periodicWorkRequest = PeriodicWorkRequest.Builder(WidgetUpdateScheduledWorker::class.java, 6, TimeUnit.HOURS)
                .setConstraints(constraints)
                .addTag(WIDGET_PERIODIC_WORK_TAG)
                .setInputData(Data.Builder().putString(WORKER_TAG, WIDGET_PERIODIC_WORK_TAG).build())
                .build()

        /**
         * Always runs one immediate update, then adds the midnight and six-hour schedules only if
         * absent.
         */
        fun doWork(context: Context) {
            val workManager = WorkManager.getInstance(context)

            //verifico si está corriendo el worker de medianoche
            val midnightWorkInfoList = workManager.getWorkInfosByTag(WIDGET_MIDNIGHT_WORK_TAG).get()
            //verifico si está corriendo el worker de cada 6 horas
            val restIntervalWorkInfoList = workManager.getWorkInfosByTag(WIDGET_PERIODIC_WORK_TAG).get()

            //Ejecuto el worker una vez de manera inmediata.
            workManager.enqueue(immediateWorkRequest)


            // An empty list means no work with this tag is known to WorkManager in any state, so
            // an existing schedule is kept rather than duplicated on each call.
            if (midnightWorkInfoList.isEmpty()) {
                //Ejecuto el worker para que se ejecute a la medianoche.
                workManager.enqueue(midnightWorkRequest)
            }

            if (restIntervalWorkInfoList.isEmpty()) {
                //Ejecuto el worker para que se ejecute cada 6 horas.
                workManager.enqueue(periodicWorkRequest)
            }

        }
    }
}
