/*
 * Implements MyAccountRepository and keeps two MyAccountService instances as private fields,
 * remoteConfigService and localService.
 */
package com.ixnerex.whitelabel.account.repository.myaccount

import com.ixnerex.whitelabel.account.service.myaccount.MyAccountService

class MyAccountRepositoryImpl(
        private val remoteConfigService: MyAccountService,
        private val localService: MyAccountService
) : MyAccountRepository
