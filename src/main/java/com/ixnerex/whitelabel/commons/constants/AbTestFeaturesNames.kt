/*
 * Holds the string keys that name A/B-tested features when ABTestingManager is asked for a branch.
 */
package com.ixnerex.whitelabel.commons.constants

object AbTestFeaturesNames {
    const val FEATURE_CANCELABLE_ONBOARDING = "CANCELABLE_ONBOARDING"
    const val FEATURE_LIFT_ONBOARDING = "LIFT_ONBOARDING"
    const val FEATURE_SHIFU_NATIVE = "SHIFU_NATIVE"
    const val FEATURE_FLIGHT_STATUS = "FLIGHT_STATUS"
}
