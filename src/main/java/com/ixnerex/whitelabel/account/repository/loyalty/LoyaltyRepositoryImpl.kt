/*
 * Implements the empty LoyaltyRepository and takes a LoyaltyService through its constructor.
 */
package com.ixnerex.whitelabel.account.repository.loyalty

import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService

class LoyaltyRepositoryImpl(private val loyaltyService: LoyaltyService) : LoyaltyRepository
