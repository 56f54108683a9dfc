/*
 * Reads the home domain model from remote config. Like the local service, it tries the country key
 * before the fallback key. Any exception from either lookup is logged as a warning and is not
 * rethrown.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

object HomeRemoteConfigServices : HomeConfigServices {

    private val remoteConfig: RemoteConfig = RemoteConfig

    override suspend fun getHomeModel(): HomeDomainModel? {
        var result: HomeDomainModel? = null

        try {
            // If this lookup throws, the fallback lookup is skipped and the method returns null.
            result = modelFromKeyWithCountryCode()

            if (result == null) {
                result = modelFromDefaultKey()
            }

        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException(
                "HomeRemoteConfigServices",
                e
            )
        }

        // Null here means neither key produced a model, or a lookup threw.
        return result
    }


    private fun modelFromKeyWithCountryCode(): HomeDomainModel? =
        HomeConfigKeyConstant.homeResourceKey()?.let { key ->
            remoteConfig.getObject(key, HomeDomainModel::class.java, false)
        }

    private fun modelFromDefaultKey(): HomeDomainModel? =
        remoteConfig.getObject(HomeConfigKeyConstant.homeResourceDefaultKey, HomeDomainModel::class.java, false)
}
