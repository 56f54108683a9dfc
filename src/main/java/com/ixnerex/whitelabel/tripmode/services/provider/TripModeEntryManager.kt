/*
 * Decides whether the trip mode entry is offered on home from login, a feature switch and the
 * stored trip timeline, and keeps the side effects in step: availability flags, an event bus
 * message, content preloading and the entry button. reloadData launches its work into the caller's
 * scope and ends in one of three outcomes: wipe, activate or hide. isAvailable and
 * isShowingTripMode live in the companion object, so every instance reads and writes the same two
 * flags. tripModeIsAvailable and canTripModeBeShown read these flags, and setShowingTripMode
 * writes one. wipeData launches its own coroutine, so a wipe finishes after the code that
 * requested it has moved on.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGenerator
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepository
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.services.provider.validation.UserInTripValidator
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TripModeEntryManager(
    private val context: Context,
    private val tripModeRepository: TripModeRepository,
    private val flightScheduleRepository: FlightScheduleRepository,
    private val tripModeConfig: TripModeConfig = TripModeConfigImpl(),
    private val tripModeLinkGenerator: TripModeLinkGenerator = TripModeLinkGeneratorImpl(),
    private val eventBus: EventBus = AbstractApplication.instance.applicationServices.eventBus
) : TripModeManager {

    /**
     * Only launches into externalScope and returns at once, so the reload is usually still running
     * when the call returns.
     */
    override suspend fun reloadData(externalScope: CoroutineScope) {
        externalScope.launch {
            TripModeTraceTracker.trackUserConditionBeforeTripModeFlow()
            // A logged-out user or a disabled feature clears everything, with no tripId passed to
            // the wipe.
            if (!tripModeConfig.isUserLoggedIn() || !tripModeConfig.isEnabledTripModeFeature()) {
                wipeData(externalScope)
                TripModeTraceTracker.trackWipeDataUserIsNotEnableForThisFeature()
                return@launch
            }
            Log.d("TRIP_MODE", "RequestWorker :: User is enable to generate a request")
            // When there is no stored model, nothing changes: the flags, the button and the stored
            // data all stay as they were.
            tripModeRepository.getTripModeModel()?.let {
                val now = Date()
                val hasStarted = UserInTripValidator.hasTripStarted(now, it.timeline)
                // The end check adds the configured extra days, so a trip stays active that many
                // days after its timeline ends.
                val isEnded = UserInTripValidator.isTripEnded(now, it.timeline, tripModeConfig.getEndDatePlusDays())
                // An ended trip always wins and is wiped together with its tripId. A started,
                // unfinished trip is activated. A trip that has not started yet is hidden, but its
                // data is kept for a later reload.
                when {
                    isEnded -> wipeData(externalScope, it.tripId)
                    !isEnded && hasStarted -> {
                        TripModeTraceTracker.trackUserAbTestingBranch(it.products)
                        // The flag is set before publishing, so a listener that reacts to the
                        // event already sees tripModeIsAvailable as true.
                        isAvailable = true
                        publishTripModeState(true)
                        TripModeImagePreloader.preloadTripModeImages(it, externalScope)
                        // A null prefetch list is skipped silently. An empty list only records a
                        // trace, and a non-empty list is logged and then preloaded.
                        it.contentPrefetch?.let {
                            if (it.isNotEmpty()) {
                                TripModeVouchersTracker.logPrefetchVouchers(it)
                                TripModeVouchersPreloader.preloadTripModeVouchers(it, externalScope)
                            } else TripModeTraceTracker.trackNoVouchersForDownload()
                        }
                        // Product info can only be preloaded when the trip has an id.
                        with(it.tripId) {
                            if (this != null) {
                                TripProductsInfoPreloader.preloadTripProductsInfo(context, this, externalScope)
                            }
                        }
                        // If the model yields no entry, addTripModeNavigation returns null and the
                        // button is updated with null, the same value the hide path uses.
                        TripModeButtonResolver.updateEntryButton(addTripModeNavigation(it.replacePlaceHolders(null)?.entry),externalScope)
                    }
                    else -> {
                        // This case covers a trip that has not started. Unlike a wipe, it neither
                        // deletes the repository data nor resets isShowingTripMode.
                        isAvailable = false
                        publishTripModeState(false)
                        TripModeTraceTracker.trackHideEntryButton(now.toString(), hasStarted, isEnded)
                        TripModeButtonResolver.updateEntryButton(null,externalScope)
                    }
                }
            }
        }
    }

    override fun tripModeIsAvailable(): Boolean = isAvailable

    override fun canTripModeBeShown(): Boolean = isAvailable && !isShowingTripMode

    override fun setShowingTripMode(isShowing: Boolean) { isShowingTripMode = isShowing }

    /**
     * A null entry gives null. Otherwise, the navigate action goes after any existing tap and auto
     * actions, and a null list becomes just that one action. copy leaves all other fields as they
     * were.
     */
    private fun addTripModeNavigation(entry: HomeTopEntryModel?): HomeTopEntryModel? = entry?.let {
        val tapAction = mutableListOf<Action>().apply {
            entry.tapActions?.let { addAll(it) }
            add(Action("navigate", tripModeLinkGenerator.getLinkTripMode()))
        }
        val autoAction = mutableListOf<Action>().apply {
            entry.autoActions?.let { addAll(it) }
            add(Action("navigate", tripModeLinkGenerator.getLinkTripMode()))
        }
        entry.copy(tapActions = tapAction, autoActions = autoAction)
    }

    /**
     * The flags and the event are updated first, before the stored data and the flight
     * notifications for tripId are removed. Only then are the showing flag reset and the button
     * cleared.
     */
    private fun wipeData(externalScope: CoroutineScope, tripId: String? = null) {
        externalScope.launch {
            isAvailable = false
            publishTripModeState(false)
            tripModeRepository.deleteTripModeData()
            flightScheduleRepository.wipeAllFlightNotifications(tripId, false)
            isShowingTripMode = false
            TripModeButtonResolver.updateEntryButton(null, externalScope)
        }
    }

    /**
     * Sends a GENERAL/TRIP_MODE event whose only attribute is the availability flag.
     */
    private fun publishTripModeState(isAvailable: Boolean) {
        eventBus.publish (
            event = Event(
                category = "GENERAL",
                dbEvent = "TRIP_MODE",
                attributes = mapOf(KEY_IS_AVAILABLE to isAvailable)
            )
        )
    }

    companion object {
        /**
         * These flags are held in the companion object, so all instances and every caller of the
         * TripModeManager methods share them.
         */
        private var isAvailable: Boolean = false
        private var isShowingTripMode: Boolean = false
        private const val KEY_IS_AVAILABLE = "isAvailable"
    }

}
