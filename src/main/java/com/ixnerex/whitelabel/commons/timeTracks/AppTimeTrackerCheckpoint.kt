/*
 * Checkpoints AppTimeTracker can time; AppStart is started in the Application's onCreate.
 */
package com.ixnerex.whitelabel.commons.timeTracks

enum class AppTimeTrackerCheckpoint {
    AppStart,
    Splash,
    HomeInit
}
