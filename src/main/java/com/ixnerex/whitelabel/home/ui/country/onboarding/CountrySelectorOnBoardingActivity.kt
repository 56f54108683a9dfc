/*
 * Builds the country picker in code rather than from a layout, with one button per served country
 * from the view model and a final skip button. Picking a country or skipping stores the choice
 * through the view model and finishes with RESULT_OK. Going back records a close and finishes
 * without setting a result. The companion functions decide from a country list whether the picker
 * is needed at all.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import android.os.Bundle
import androidx.activity.addCallback
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.factory.CountrySelectorViewModelFactory
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * Lists the served countries, one button each. Picking one stores it and finishes with
 * RESULT_OK, as does skipping, which keeps the default country; going back finishes with
 * RESULT_CANCELED.
 */
class CountrySelectorOnBoardingActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, before any view or callback reads it.
     */
    private lateinit var viewModel: CountrySelectorOnBoardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory passes the application to the view model, and the provider returns the same
        // instance across configuration changes.
        viewModel = ViewModelProvider(
            this,
            CountrySelectorViewModelFactory(AbstractApplication.getInstance())
        )[CountrySelectorOnBoardingViewModel::class.java]

        val countryList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        viewModel.countries.forEach { country ->
            countryList.addView(Button(this).apply {
                text = country.name
                // The tag holds the country code, while the click handler uses the captured code
                // directly.
                tag = country.code
                setOnClickListener { onCountrySelected(country.code) }
            })
        }
        countryList.addView(Button(this).apply {
            setText(R.string.wl_skip)
            setOnClickListener { onCountrySkipped() }
        })
        setContentView(ScrollView(this).apply { addView(countryList) })
        // The shown event is logged with the default code, or an empty string when no country is
        // served.
        CountrySelectorTracker.logCountryShow(viewModel.defaultCountryCode.orEmpty())
        // No result is set before finish, so the caller receives RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this) {
            CountrySelectorTracker.selectCountryClose("", viewModel.defaultCountryCode.orEmpty())
            finish()
        }
    }

    private fun onCountrySkipped() {
        // With no served countries there is no default, so a skip does nothing and the activity
        // stays open.
        val countryCode = viewModel.defaultCountryCode ?: return
        viewModel.selectCountry(countryCode, skipped = true)
        setResult(RESULT_OK)
        finish()
    }

    private fun onCountrySelected(countryCode: String) {
        viewModel.selectCountry(countryCode)
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * True only for two or more countries; with one or none there is nothing to choose.
         */
        fun isCountrySelectionEnabled(countries: List<Country>): Boolean = countries.size > 1

        /**
         * Returns the code when there is exactly one country; an empty list and lists of two or
         * more both give null.
         */
        fun getUniqueCountryCode(countries: List<Country>): String? = countries.singleOrNull()?.code
    }
}
