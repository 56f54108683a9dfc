package com.ixnerex.whitelabel.home.ui.country.onboarding

import androidx.lifecycle.ViewModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

class CountrySelectorOnBoardingViewModel(private val application: AbstractApplication) : ViewModel() {

    sealed interface State {
        data object Idle : State
        data class CountrySelected(val countryCode: String) : State
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Read once per view model, on first use.
     */
    val countries: List<Country> by lazy { Country.readServedCountries() }

    /** The device's country when the app serves it, else the first served country. */
    val defaultCountryCode: String?
        get() {
            val deviceCountry = Locale.getDefault().country
            // Matches ignoring case, so device country "br" matches code "BR". Null only when no
            // countries are served.
            return (countries.firstOrNull { it.code.equals(deviceCountry, ignoreCase = true) }
                ?: countries.firstOrNull())?.code
        }

    /** Chosen by the app, not the user; state then reports the chosen country. */
    fun selectCountryDefault() {
        // With no served countries, nothing is stored and state keeps its value.
        val code = defaultCountryCode ?: return
        // Passes false where selectCountry passes true.
        application.applicationServices.updateCountry(code, false)
        trackSelectedCountryAB(code)
        mutableState.value = State.CountrySelected(code)
    }

    /** Chosen by the user in the country selector, or kept as the default when skipped. */
    fun selectCountry(countryCode: String, skipped: Boolean = false) {
        // state is not changed here; only selectCountryDefault sets it.
        application.applicationServices.updateCountry(countryCode, true)
        if (skipped) CountrySelectorTracker.selectCountrySkip(countryCode, defaultCountryCode.orEmpty())
        else CountrySelectorTracker.selectCountry(countryCode, defaultCountryCode.orEmpty())
    }

    fun trackSelectedCountryAB(countryCode: String) {
        CountrySelectorTracker.selectCountryAb(countryCode)
    }
}
