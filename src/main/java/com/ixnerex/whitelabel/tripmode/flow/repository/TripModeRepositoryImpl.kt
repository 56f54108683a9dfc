package com.ixnerex.whitelabel.tripmode.flow.repository

import android.content.Context
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.domain.model.TripModeModel

/**
 * Keeps the trip as JSON in its own SharedPreferences file, so every instance sees the same trip.
 */
class TripModeRepositoryImpl(context: Context) : TripModeRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override suspend fun getTripModeModel(): TripModeModel? =
        preferences.getString(KEY_MODEL, null)?.let { GsonParser.getGson().fromJson(it, TripModeModel::class.java) }

    override suspend fun saveTripModeModel(model: TripModeModel) {
        preferences.edit().putString(KEY_MODEL, GsonParser.getGson().toJson(model)).apply()
    }

    override suspend fun deleteTripModeData() {
        preferences.edit().remove(KEY_MODEL).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "trip_mode"
        private const val KEY_MODEL = "trip_mode_model"
    }
}
