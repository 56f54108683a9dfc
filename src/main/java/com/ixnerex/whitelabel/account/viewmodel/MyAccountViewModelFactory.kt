/*
 * Builds MyAccountViewModel instances from a set of dependencies that are created once, when the
 * factory itself is constructed, so every ViewModel made by the same factory shares the same
 * repositories, badge adapter and observers. create always returns a MyAccountViewModel and casts
 * it to the requested type.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepository
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.account.service.myaccount.MyAccountLocalService
import com.ixnerex.whitelabel.account.service.myaccount.MyAccountRemoteConfigService
import com.ixnerex.whitelabel.account.service.myaccount.MyAccountService
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver

class MyAccountViewModelFactory : ViewModelProvider.Factory {
    private val remoteConfigService: MyAccountService = MyAccountRemoteConfigService
    private val localService: MyAccountService = MyAccountLocalService
    private val loyaltyService = LoyaltyService.Factory.create()
    private val loyaltyRepository: LoyaltyRepository = LoyaltyRepositoryImpl(loyaltyService)
    private val badgeAdapter: BadgeAdapter = BadgeAdapterImpl(BadgesRepositoryImpl.getInstance())
    private val authenticationObserver = AuthenticationObserver()
    private val changeCountryObserver: ChangeCountryObserver = ChangeCountryObserver()
    /**
     * Combines the remote-config service and the local service into the one repository that the
     * ViewModel reads account data from.
     */
    private val myAccountRepository: MyAccountRepository = MyAccountRepositoryImpl(remoteConfigService, localService)

    /**
     * The suppression is needed because, with type erasure, the cast from MyAccountViewModel to T
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MyAccountViewModel(myAccountRepository,
                loyaltyRepository,
                badgeAdapter,
                authenticationObserver,
                changeCountryObserver) as T
    }
}
