/*
 * Gson-mapped header title texts. Every field is nullable, and loggedInGreeting may carry the
 * user-name placeholder.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

data class HomeTitle(
    @SerializedName("priority")
    val priority: String?,
    @SerializedName("logged_in_greeting")
    val loggedInGreeting: String?,
    @SerializedName("default")
    val default: String?,
)
