package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

/**
 * A source of the home configuration; null when it has none.
 */
interface HomeConfigServices {
    /**
     * Suspending, so callers must run it in a coroutine.
     */
    suspend fun getHomeModel(): HomeDomainModel?
}
