/*
 * Sends analytics events for the onboarding country selector to the application's mobile
 * interactions tracker, always under the onboarding page. Each public method builds a string map
 * holding country codes and the name of the current A/B branch, then passes it to logEvent
 * together with an action. The show, click, skip and close events read the cancelable-onboarding
 * branch, while the AB event reads the lift-onboarding branch. No state is kept between calls.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import com.ixnerex.whitelabel.commons.ab.getBranchCancelableOnboarding
import com.ixnerex.whitelabel.commons.ab.getBranchLiftOnboarding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object CountrySelectorTracker {

    private const val DEFAULT_SELECTED_COUNTRY = "defaultCountrySelected"
    private const val SELECTED_COUNTRY = "selectedCountry"
    private const val AB_BRANCH = "abBranch"

    private const val CATEGORY_ON_BOARDING = "onboarding"

    /**
     * Looks up the application services again on every call instead of caching them, and always
     * reports the page as the onboarding category.
     */
    private fun logEvent(action: MobileInteractionsTracker.Action, data: Map<String, String>) {
        val applicationServices = AbstractApplication.getInstance().getApplicationServices()
        applicationServices.mobileInteractionsTracker.track(
            action = action,
            page = CATEGORY_ON_BOARDING,
            data = data
        )
    }

    /**
     * Only the preselected code is sent, because the user has not chosen a country yet when the
     * selector is shown.
     */
    fun logCountryShow(defaultSelectedCountryCode: String) {
        val abTestBranch =
            AbstractApplication.getInstance().getApplicationServices().aBTestingManager.getBranchCancelableOnboarding()
        val data: MutableMap<String, String> = mutableMapOf(
            DEFAULT_SELECTED_COUNTRY to defaultSelectedCountryCode,
            AB_BRANCH to abTestBranch.branch
        )
        logEvent(MobileInteractionsTracker.Action.SHOW, data)
    }

    fun selectCountry(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.CLICK, countrySelectedUserCode, defaultSelectedCountryCode)
    }

    /**
     * Unlike the other selection events, this one sends no default code and takes its branch from
     * the lift-onboarding test.
     */
    fun selectCountryAb(countrySelectedUserCode: String) {
        val abTestBranch = AbstractApplication.getInstance().getApplicationServices().aBTestingManager.getBranchLiftOnboarding()
        val data: MutableMap<String, String> = mutableMapOf(
            SELECTED_COUNTRY to countrySelectedUserCode,
            AB_BRANCH to abTestBranch.branch
        )
        logEvent(MobileInteractionsTracker.Action.AB, data)
    }

    fun selectCountrySkip(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.SKIP, countrySelectedUserCode, defaultSelectedCountryCode)
    }

    fun selectCountryClose(countrySelectedUserCode: String, defaultSelectedCountryCode: String) {
        trackSelectCountry(MobileInteractionsTracker.Action.CLOSE, countrySelectedUserCode, defaultSelectedCountryCode)
    }

    /**
     * Shared by the click, skip and close events, so their maps always have the same three keys:
     * the chosen code, the default code and the cancelable-onboarding branch name.
     */
    private fun trackSelectCountry(
        action: MobileInteractionsTracker.Action,
        countrySelectedUserCode: String,
        defaultSelectedCountryCode: String
    ) {
        val abTestBranch =
            AbstractApplication.getInstance().getApplicationServices().aBTestingManager.getBranchCancelableOnboarding()
        val data: MutableMap<String, String> = mutableMapOf(
            SELECTED_COUNTRY to countrySelectedUserCode,
            DEFAULT_SELECTED_COUNTRY to defaultSelectedCountryCode,
            AB_BRANCH to abTestBranch.branch
        )
        logEvent(action, data)
    }

}
