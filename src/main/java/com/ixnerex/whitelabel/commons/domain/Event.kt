/*
 * Event passed on the bus; only category is required, and the other fields default to null.
 */
package com.ixnerex.whitelabel.commons.domain

data class Event(
    val category: String,
    val dbEvent: String? = null,
    val innerTabName: String? = null,
    val attributes: Map<String, Any>? = null
)
