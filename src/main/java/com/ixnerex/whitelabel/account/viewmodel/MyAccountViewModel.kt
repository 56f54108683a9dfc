/*
 * ViewModel that receives both account repositories, the badge adapter and the authentication and
 * country-change observers through its constructor and keeps them as private fields. Because a
 * ViewModel outlives configuration changes, these dependencies live as long as it does.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModel
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepository
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver

class MyAccountViewModel(
        private val myAccountRepository: MyAccountRepository,
        private val loyaltyRepository: LoyaltyRepository,
        private val badgeAdapter: BadgeAdapter,
        private val authenticationObserver: AuthenticationObserver,
        private val changeCountryObserver: ChangeCountryObserver
) : ViewModel()
