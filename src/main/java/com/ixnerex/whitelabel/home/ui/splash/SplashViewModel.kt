package com.ixnerex.whitelabel.home.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.commons.webkit.WebViewSettingsLoader
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.runBlocking

/**
 * Fetches the remote configuration, keeps and loads its WebView settings, then posts the countries
 * the app serves. A failed fetch, or a country list that can't be read or is empty, posts ERROR.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableLoadedRemoteConfig = MutableLiveData<Resource<MutableList<Country>>>()
    val loadedRemoteConfig: LiveData<Resource<MutableList<Country>>> = mutableLoadedRemoteConfig

    fun loadConfig() {
        RemoteConfig.fetch { fetched ->
            if (fetched) {
                WebViewSettingsLoader.storeFromRemoteConfig()
                // Loaded before the countries are posted, so the first web view has the settings.
                runBlocking { WebViewSettings.load() }
            }
            mutableLoadedRemoteConfig.postValue(
                if (fetched) readCountries() else Resource.error("The remote configuration could not be fetched")
            )
        }
    }

    private fun readCountries(): Resource<MutableList<Country>> =
        try {
            val countries = Country.readServedCountries()
            if (countries.isEmpty()) Resource.error("No country is served") else Resource.success(countries)
        } catch (e: Exception) {
            Resource.error("The served countries could not be read: ${e.message}")
        }
}
