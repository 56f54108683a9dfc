package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.domain.model.TripTimeline
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A missing or unreadable date counts as neither started nor ended.
 */
object UserInTripValidator {

    /** True from the first moment of startDate on. */
    fun hasTripStarted(now: Date, timeline: TripTimeline?): Boolean {
        val start = startOfDay(timeline?.startDate) ?: return false
        return !now.before(start)
    }

    /** True once the day after endDate plus endDatePlusDays has begun. */
    fun isTripEnded(now: Date, timeline: TripTimeline?, endDatePlusDays: Int): Boolean {
        val end = startOfDay(timeline?.endDate) ?: return false
        val endedFrom = Calendar.getInstance().apply {
            time = end
            add(Calendar.DAY_OF_MONTH, endDatePlusDays + 1)
        }.time
        return !now.before(endedFrom)
    }

    private fun startOfDay(date: String?): Date? = date?.let {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(it, ParsePosition(0))
    }
}
