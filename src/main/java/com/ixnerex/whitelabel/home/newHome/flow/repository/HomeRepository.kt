/*
 * Suspending access to the home domain model and its DTO form. Either result may be null.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto

interface HomeRepository {
    suspend fun getHomeModel(): HomeDomainModel?
    suspend fun getHomeDto(): HomeDto?
}
