package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

/**
 * Names the Derbia user types; no condition reads one yet.
 */
object DerbiaUsersTypes
