package com.ixnerex.whitelabel.home.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.JsonReader
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the tabs of every country from the bottom navigation config that ships with the app.
 */
class HomeViewModel : ViewModel() {

    companion object {
        private const val BOTTOM_NAVIGATION_KEY = "bottom_navigation"
        private val COUNTRIES_TYPE = object : TypeToken<Map<String, BottomNavigation.CountryTabs>>() {}.type
    }

    private val bottomNavigation = MutableLiveData<Resource<BottomNavigation>>()
    val loadBottomNavigation: LiveData<Resource<BottomNavigation>> = bottomNavigation

    fun loadBottomNavigation() {
        viewModelScope.launch(Dispatchers.IO) {
            val resource = try {
                val json = JsonReader.getStringResource(BOTTOM_NAVIGATION_KEY) ?: error("no $BOTTOM_NAVIGATION_KEY.json in the app")
                Resource.success(BottomNavigation(GsonParser.getGson().fromJson(json, COUNTRIES_TYPE)))
            } catch (e: Exception) {
                Resource.error<BottomNavigation>("HomeViewModel, could not load $BOTTOM_NAVIGATION_KEY.json: $e")
            }
            bottomNavigation.postValue(resource)
        }
    }
}
