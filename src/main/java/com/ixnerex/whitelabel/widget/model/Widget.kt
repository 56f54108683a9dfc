package com.ixnerex.whitelabel.widget.model

/**
 * One widget the widget service publishes: what it shows and for whom. A null or empty condition
 * matches every user.
 */
data class Widget(
        val title: String?,
        val text: String?,
        val conditions: Conditions?
) {
    data class Conditions(
            val countries: List<String>?,
            val derbiaStatus: List<String>?,
            val logged: Boolean?
    )
}
