package com.ixnerex.whitelabel.widget.scheduler

import java.util.Calendar

object SchedulerTimer {

    /**
     * Milliseconds from now until the next local midnight.
     */
    fun calculateInitialDelayForMidnight(): Long {
        val now = Calendar.getInstance()
        val midnight = (now.clone() as Calendar).apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return midnight.timeInMillis - now.timeInMillis
    }
}
