/*
 * Singleton MyAccountService that also has no members of its own.
 */
package com.ixnerex.whitelabel.account.service.myaccount

object MyAccountRemoteConfigService : MyAccountService
