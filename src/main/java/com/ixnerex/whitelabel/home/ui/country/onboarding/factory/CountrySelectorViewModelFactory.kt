/*
 * Lets ViewModelProvider build the country selector view model, which needs the application passed
 * to its constructor.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel

/**
 * Every view model this factory creates receives the same application instance.
 */
class CountrySelectorViewModelFactory(private val application: AbstractApplication) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is asked for, a CountrySelectorOnBoardingViewModel is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CountrySelectorOnBoardingViewModel(application) as T
    }
}
