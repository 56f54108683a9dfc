// Stand-in for the Derbia server, which can't be had here: it answers with the statuses it holds.
package com.ixnerex.whitelabel.services.derbia

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import java.util.concurrent.ConcurrentHashMap

object DerbiaServer {

    private val statuses = ConcurrentHashMap<String, DerbiaStatus>()

    fun putStatus(userId: String, status: DerbiaStatus) {
        statuses[userId] = status
    }

    fun fetchStatus(userId: String): DerbiaStatus? = statuses[userId]
}
