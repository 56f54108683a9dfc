/*
 * Debug switches for crash reporting and logging, plus optional extra auth headers.
 */
package com.ixnerex.whitelabel.commons.domain

interface DebugContextInterface {
    fun newrelicCrashReportingEnabled(): Boolean
    fun newrelicLoggingEnabled(): Boolean
    val headersForAuth: Map<String, String>?
}
