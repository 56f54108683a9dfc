package com.ixnerex.whitelabel.tripmode.domain.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel

/**
 * The user's trip as the trips server sends it (JSON) and as it is stored on the device.
 * products are the product types of the trip, e.g. "FLIGHT", "HOTEL".
 */
data class TripModeModel(
    val tripId: String? = null,
    val timeline: TripTimeline? = null,
    val products: List<String>? = null,
    val contentPrefetch: List<ContentPrefetch>? = null,
    val entry: HomeTopEntryModel? = null
) {
    /**
     * Returns a copy whose entry text, action urls and action data have every "{key}" replaced:
     * {tripId}, {startDate} and {endDate} come from this trip, and [values] add to and win over
     * them. A placeholder without a value stays as it is.
     */
    fun replacePlaceHolders(values: Map<String, String>?): TripModeModel {
        val placeHolders = mutableMapOf<String, String>().apply {
            tripId?.let { put("tripId", it) }
            timeline?.startDate?.let { put("startDate", it) }
            timeline?.endDate?.let { put("endDate", it) }
            values?.let { putAll(it) }
        }
        fun String.fillText() = placeHolders.entries.fold(this) { text, (key, value) -> text.replace("{$key}", value) }
        fun List<Action>?.fillActions() = this?.map { action ->
            action.copy(url = action.url?.fillText(), data = action.data?.mapValues { it.value.fillText() })
        }
        return copy(entry = entry?.let {
            it.copy(
                text = it.text?.fillText(),
                showActions = it.showActions.fillActions(),
                tapActions = it.tapActions.fillActions(),
                autoActions = it.autoActions.fillActions()
            )
        })
    }
}
