/*
 * Plain class with no members; MyAccountViewModel receives one through its constructor.
 */
package com.ixnerex.whitelabel.account.viewmodel

class ChangeCountryObserver
