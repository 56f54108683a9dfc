/*
 * The two A/B test branches, each with its string value, "test" or "control".
 */
package com.ixnerex.whitelabel.commons.ab

enum class ABTestBranch(val branch: String) {
    TestBranch("test"),
    ControlBranch("control")
}
