/*
 * Empty interface for loyalty data; it declares no members.
 */
package com.ixnerex.whitelabel.account.repository.loyalty

interface LoyaltyRepository
