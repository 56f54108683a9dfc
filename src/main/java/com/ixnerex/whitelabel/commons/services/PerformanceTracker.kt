/*
 * Starts named traces that are ended through BasicTrace.stop; startTrace may return null.
 */
package com.ixnerex.whitelabel.commons.services

interface PerformanceTracker {
    var enabled: Boolean
    fun startTrace(name: String): BasicTrace?

    interface BasicTrace {
        fun stop()
    }
}
