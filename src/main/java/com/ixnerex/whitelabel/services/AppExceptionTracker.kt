/*
 * Wraps the New Relic agent behind the ExceptionTracker interface, sending breadcrumbs, handled
 * exceptions, a user id and a country attribute to it. The constructor sets feature flags and then
 * starts the agent with the token, the debug context's crash-reporting and logging switches, and
 * the Android context. The other methods assume the agent was started this way.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

class AppExceptionTracker(
  debugContext: DebugContextInterface,
  context: Context,
  token: String
) : ExceptionTracker {

  init {
    // Flags are set before start() so they are already in place when the agent starts.
    NewRelic.enableFeature(FeatureFlag.NetworkRequests)
    NewRelic.disableFeature(FeatureFlag.DistributedTracing)
    NewRelic.withApplicationToken(token)
      .withCrashReportingEnabled(debugContext.newrelicCrashReportingEnabled())
      .withLoggingEnabled(debugContext.newrelicLoggingEnabled())
      .start(context)
  }

  override fun trackBreadcrumb(name: String?, attributes: Map<String, Any>?) {
    // The attributes are copied into a new mutable map, and a null map stays null.
    NewRelic.recordBreadcrumb(name, attributes?.toMutableMap())
  }

  override fun trackException(
    exception: Exception,
    caller: String?,
    message: String?,
    attributes: Map<String, Any>?
  ) {
    // Only the exception object is passed to the agent as a handled exception.
    NewRelic.recordHandledException(exception)
  }

  internal fun setUpaId(upaId: String) {
    NewRelic.setUserId(upaId)
  }

  internal fun setCountryCode(countryCode: String?) {
    // A null country code sets no attribute.
    countryCode?.let {
      NewRelic.setAttribute("configCountryCode", it)
    }
  }

}
