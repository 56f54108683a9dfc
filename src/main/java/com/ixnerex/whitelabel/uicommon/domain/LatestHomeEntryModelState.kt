/*
 * The states the trip-mode entry button can take; only LoadEntryButton carries the model to
 * display.
 */
package com.ixnerex.whitelabel.uicommon.domain

sealed class LatestHomeEntryModelState {
    object Idle : LatestHomeEntryModelState()
    object HideEntryButton : LatestHomeEntryModelState()
    object ShowEntryButton : LatestHomeEntryModelState()
    data class LoadEntryButton(val latestHomeEntryModel: HomeTopEntryModel) : LatestHomeEntryModelState()
}
