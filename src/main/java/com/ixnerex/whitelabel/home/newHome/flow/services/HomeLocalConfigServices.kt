/*
 * Loads the home domain model from bundled JSON string resources. It tries the country key first
 * and then the fallback key. Each lookup reads the resource text through JsonReader and parses it
 * into HomeDomainModel with the shared Gson instance.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import android.util.Log
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.JsonReader
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

object HomeLocalConfigServices : HomeConfigServices {

    override suspend fun getHomeModel(): HomeDomainModel? {
        var result = modelFromKeyWithCountryCode()

        // A null country result also covers the case where no country code is set, since the key
        // itself is then null.
        if (result == null) {
            result = modelFromDefaultKey()
        }
        Log.d("HomeLocalConfigServices", "$result")
        return result
    }

    private fun modelFromKeyWithCountryCode(): HomeDomainModel? =
        HomeConfigKeyConstant.homeResourceKey()?.let { key ->
            JsonReader.getStringResource(key).let {
                // Nothing here catches parse exceptions, so they reach the caller of getHomeModel.
                GsonParser.getGson().fromJson(it, HomeDomainModel::class.java)
            }
        }

    private fun modelFromDefaultKey(): HomeDomainModel? =
        JsonReader.getStringResource(HomeConfigKeyConstant.homeResourceDefaultKey).let {
            GsonParser.getGson().fromJson(it, HomeDomainModel::class.java)
        }
}
