/*
 * User facts a condition checks: the country code, DerbiaUsersTypes, the last Derbia status, which
 * may be null, and whether the user is logged in.
 */
package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes

interface ConditionConfiguration {
    val countryCode: String
    val derbiaUsersTypes: DerbiaUsersTypes
    val lastDerbiaStatus: String?
    val isLogged: Boolean
}
