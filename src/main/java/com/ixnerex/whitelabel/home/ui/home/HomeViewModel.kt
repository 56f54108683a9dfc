package com.ixnerex.whitelabel.home.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Loads the tabs of every country from the bottom navigation config that ships with the app.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val BOTTOM_NAVIGATION_FILE = "bottom_navigation.json"
    }

    private val bottomNavigation = MutableLiveData<Resource<BottomNavigation>>()
    val loadBottomNavigation: LiveData<Resource<BottomNavigation>> = bottomNavigation

    fun loadBottomNavigation() {
        viewModelScope.launch(Dispatchers.IO) {
            val resource = try {
                val json = getApplication<Application>().assets.open(BOTTOM_NAVIGATION_FILE).bufferedReader().use { it.readText() }
                Resource.success(parse(json))
            } catch (e: Exception) {
                Resource.error<BottomNavigation>("HomeViewModel, could not load $BOTTOM_NAVIGATION_FILE: $e")
            }
            bottomNavigation.postValue(resource)
        }
    }

    private fun parse(json: String): BottomNavigation {
        val root = JSONObject(json)
        val countries = root.keys().asSequence().associateWith { countryCode ->
            val country = root.getJSONObject(countryCode)
            val items = country.getJSONArray("items")
            BottomNavigation.CountryTabs(
                country.getString("initialTabId"),
                (0 until items.length()).map { index ->
                    val item = items.getJSONObject(index)
                    BottomNavigationItem(item.getString("ID"), item.getString("title"), item.getString("URL"))
                }
            )
        }
        return BottomNavigation(countries)
    }
}
