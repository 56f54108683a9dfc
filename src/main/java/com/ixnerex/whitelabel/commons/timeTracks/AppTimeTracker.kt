package com.ixnerex.whitelabel.commons.timeTracks

import android.os.SystemClock
import android.util.Log

/**
 * Measures how long each checkpoint takes, from setStartTime to setStopTime, and logs it.
 * A stop without a start is ignored.
 */
object AppTimeTracker {

    private const val TAG = "AppTimeTracker"

    /**
     * Guarded by the synchronized methods. A second start before a stop overwrites the first.
     */
    private val startTimes = mutableMapOf<AppTimeTrackerCheckpoint, Long>()

    @Synchronized
    fun setStartTime(checkpoint: AppTimeTrackerCheckpoint) {
        startTimes[checkpoint] = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun setStopTime(checkpoint: AppTimeTrackerCheckpoint) {
        // The start is removed, so a second stop logs nothing. elapsedRealtime keeps counting in
        // deep sleep and ignores wall-clock changes.
        val start = startTimes.remove(checkpoint) ?: return
        // For example, a start at 1000 and a stop at 1350 logs "AppStart took 350 ms".
        val duration = SystemClock.elapsedRealtime() - start
        Log.d(TAG, "${checkpoint.name} took $duration ms")
    }
}
