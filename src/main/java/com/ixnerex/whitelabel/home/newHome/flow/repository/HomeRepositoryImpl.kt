/*
 * Loads the home model on the injected dispatcher, which defaults to IO. getHomeDto reuses that
 * lookup and converts the result with HomeDomainModel's companion toDto.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeConfigServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeRepositoryImpl(
    private val remoteConfigService: HomeConfigServices,
    private val localConfigServices: HomeConfigServices,
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO,
) : HomeRepository {

    override suspend fun getHomeModel(): HomeDomainModel? = withContext(coroutineContext) {
        // Only a null remote result triggers the local lookup. An exception thrown by the remote
        // service propagates instead.
        remoteConfigService.getHomeModel() ?: localConfigServices.getHomeModel()
    }

    override suspend fun getHomeDto(): HomeDto? = withContext(coroutineContext) {
        // A null model yields a null DTO rather than an empty one.
        getHomeModel()?.let { with(HomeDomainModel) { it.toDto() } }
    }
}
