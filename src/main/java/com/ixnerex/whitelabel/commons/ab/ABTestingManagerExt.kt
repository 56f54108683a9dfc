/*
 * Turns A/B test branches into simple boolean checks and looks up the current user's branch for
 * three named features. Each lookup uses the upaId from the application services as the user key.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_CANCELABLE_ONBOARDING
import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_FLIGHT_STATUS
import com.ixnerex.whitelabel.commons.constants.AbTestFeaturesNames.FEATURE_LIFT_ONBOARDING
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Both checks compare by equality, so a branch equal to neither TestBranch nor ControlBranch
 * returns false from both.
 */
fun ABTestBranch.isBranchB(): Boolean = this == ABTestBranch.TestBranch
fun ABTestBranch.isBranchA(): Boolean = this == ABTestBranch.ControlBranch

/**
 * upaId is nullable and is passed to getTestBranch unchanged, so a missing upaId is left for
 * getTestBranch to handle.
 */
fun ABTestingManager.getBranchCancelableOnboarding(): ABTestBranch =
        this.getTestBranch(AbstractApplication.instance.getApplicationServices().upaId,
                FEATURE_CANCELABLE_ONBOARDING)

fun ABTestingManager.getBranchLiftOnboarding(): ABTestBranch =
        this.getTestBranch(AbstractApplication.instance.getApplicationServices().upaId,
                FEATURE_LIFT_ONBOARDING)

fun ABTestingManager.getBranchFlightStatus(): ABTestBranch =
        this.getTestBranch(AbstractApplication.instance.getApplicationServices().upaId,
                FEATURE_FLIGHT_STATUS)
