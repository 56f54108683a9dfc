package com.ixnerex.whitelabel.home.ui.splash

import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel.State
import kotlinx.coroutines.flow.FlowCollector

/**
 * Once the default country is chosen, carries the splash on to the onboarding; the onboarding's
 * result takes it home.
 */
class CountryViewStateCollector(private val activity: SplashActivity) : FlowCollector<State> {

    override suspend fun emit(value: State) {
        if (value is State.CountrySelected) {
            activity.onBoardingResult.launch(OnBoardingActivity.getIntent(activity))
        }
    }
}
