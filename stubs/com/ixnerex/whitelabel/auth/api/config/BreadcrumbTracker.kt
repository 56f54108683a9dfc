// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.api.config

interface BreadcrumbTracker {
    fun trackBreadcrumb(breadcrumbName: String?, attributes: MutableMap<String, Any>?)
    fun logHandledException(e: Exception)
}
