/*
 * Picks the A/B branch for a feature name, given a upaId that may be null.
 */
package com.ixnerex.whitelabel.commons.ab

interface ABTestingManager {
    fun getTestBranch(upaId: String?, featureName: String): ABTestBranch
}
