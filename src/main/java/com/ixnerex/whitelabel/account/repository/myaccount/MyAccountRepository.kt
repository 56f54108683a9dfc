/*
 * Empty interface for account data, implemented by MyAccountRepositoryImpl.
 */
package com.ixnerex.whitelabel.account.repository.myaccount

interface MyAccountRepository
