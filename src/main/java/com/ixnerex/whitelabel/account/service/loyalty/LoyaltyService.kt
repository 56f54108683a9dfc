/*
 * Empty service interface; Factory.create returns a new anonymous implementation on each call.
 */
package com.ixnerex.whitelabel.account.service.loyalty

interface LoyaltyService {

    object Factory {
        fun create(): LoyaltyService = object : LoyaltyService {}
    }
}
