package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * Debug flags from remote config, off when unset; no extra auth headers.
 */
object DebugContext : DebugContextInterface {

    /**
     * Read from remote config on every call; nothing is cached in this object.
     */
    override fun newrelicCrashReportingEnabled() = RemoteConfig.getBoolean("AND_NEWRELIC_CRASH_REPORTING_ENABLED", false)

    override fun newrelicLoggingEnabled() = RemoteConfig.getBoolean("AND_NEWRELIC_LOGGING_ENABLED", false)

    override val headersForAuth: Map<String, String>? = null
}
