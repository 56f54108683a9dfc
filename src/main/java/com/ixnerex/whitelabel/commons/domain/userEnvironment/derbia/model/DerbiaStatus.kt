/*
 * UserEnvironment falls back to a default instance, with a null tripStatus, when no status is
 * stored.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model

data class DerbiaStatus(val tripStatus: String? = null)
