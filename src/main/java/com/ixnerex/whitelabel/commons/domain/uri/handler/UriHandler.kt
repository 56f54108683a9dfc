/*
 * Optional pair of a regex and a handler name, listed in the web view settings.
 */
package com.ixnerex.whitelabel.commons.domain.uri.handler

data class UriHandler(val regex: String? = null, val handler: String? = null)
