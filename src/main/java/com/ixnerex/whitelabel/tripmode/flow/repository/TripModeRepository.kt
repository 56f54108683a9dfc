package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.domain.model.TripModeModel

interface TripModeRepository {
    /** Null when no trip is stored. */
    suspend fun getTripModeModel(): TripModeModel?
    suspend fun saveTripModeModel(model: TripModeModel)
    suspend fun deleteTripModeData()
}
