/*
 * Singleton MyAccountService that has no members of its own.
 */
package com.ixnerex.whitelabel.account.service.myaccount

object MyAccountLocalService : MyAccountService
