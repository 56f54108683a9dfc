/*
 * Publishes one process-wide state flow telling the UI to load, show or hide the trip-mode entry
 * button. updateEntryButton stores the newest model, emits LoadEntryButton for a non-null one,
 * then launches show or hide. keepEntryHidden and showAgain toggle a flag that blocks show until
 * it is cleared. Most methods launch their work in the caller's scope, so emissions happen
 * asynchronously in whatever order that scope runs them. The three internal fields are mutable
 * state read and written by these coroutines.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object TripModeButtonResolver {

    internal var latestResult: HomeTopEntryModel? = null
    internal var keepHidden = false
    internal var showBeforeLoad: Boolean = false

    private val _uiState = MutableStateFlow<LatestHomeEntryModelState>(LatestHomeEntryModelState.Idle)
    val uiState: StateFlow<LatestHomeEntryModelState> = _uiState

    fun updateEntryButton(latestHomeEntryModel: HomeTopEntryModel?, externalScope: CoroutineScope): Job = externalScope.launch {
        if (latestHomeEntryModel == null) {
            latestResult = null
            hide(externalScope)
        } else {
            _uiState.emit(LatestHomeEntryModelState.LoadEntryButton(latestHomeEntryModel))
            // Set before show is called so its launched check finds a non-null result.
            latestResult = latestHomeEntryModel
            show(externalScope)
        }
        // Cleared after every update, whether the model was null or not.
        showBeforeLoad = false
    }

    fun show(externalScope: CoroutineScope) {
        externalScope.launch {
            // Nothing is shown while keepEntryHidden is in effect or before any model has arrived.
            if (!keepHidden && latestResult != null) {
                _uiState.emit(LatestHomeEntryModelState.ShowEntryButton)
            }
        }
    }

    fun hide(externalScope: CoroutineScope) {
        externalScope.launch {
            _uiState.emit(LatestHomeEntryModelState.HideEntryButton)
        }
    }

    fun keepEntryHidden(externalScope: CoroutineScope) {
        externalScope.launch {
            keepHidden = true
            _uiState.emit(LatestHomeEntryModelState.HideEntryButton)
        }
    }

    fun showAgain(externalScope: CoroutineScope) {
        externalScope.launch {
            keepHidden = false
            if (latestResult != null) {
                _uiState.emit(LatestHomeEntryModelState.ShowEntryButton)
            }
        }
    }

    suspend fun reloadTripModeData(externalScope: CoroutineScope, showBeforeLoad: Boolean = false) {
        val tripModeManager = AbstractApplication.getInstance().applicationServices.tripModeManager
        tripModeManager.reloadData(externalScope)
        // Recorded only after reloadData returns; the next updateEntryButton resets it to false.
        this.showBeforeLoad = showBeforeLoad
    }

}
