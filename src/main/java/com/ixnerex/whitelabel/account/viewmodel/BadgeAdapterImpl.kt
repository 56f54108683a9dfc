/*
 * Implements BadgeAdapter over a BadgesRepositoryImpl, such as the one getInstance returns.
 */
package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl

class BadgeAdapterImpl(private val badgesRepository: BadgesRepositoryImpl) : BadgeAdapter
