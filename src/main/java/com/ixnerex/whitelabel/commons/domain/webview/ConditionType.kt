/*
 * Session events a pop condition can name: login or logout.
 */
package com.ixnerex.whitelabel.commons.domain.webview

enum class ConditionType { LOGIN, LOGOUT }
