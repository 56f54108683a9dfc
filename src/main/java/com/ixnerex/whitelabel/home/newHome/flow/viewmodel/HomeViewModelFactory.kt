/*
 * Creates HomeViewModel instances that use a repository combining the remote and local home config
 * services. The repository and both observers are created once per factory instance. Every view
 * model this factory creates receives the same shared objects, and each registers itself as a
 * listener on those observers in its constructor.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryImpl
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeLocalConfigServices
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeRemoteConfigServices

class HomeViewModelFactory : ViewModelProvider.Factory {

    private val homeRepository: HomeRepository =
        HomeRepositoryImpl(HomeRemoteConfigServices, HomeLocalConfigServices)

    private val authenticationObserver = AuthenticationObserver()
    private val tripModeObserver = TripModeObserver()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(
            homeRepository, authenticationObserver, tripModeObserver
        ) as T

    }
}
