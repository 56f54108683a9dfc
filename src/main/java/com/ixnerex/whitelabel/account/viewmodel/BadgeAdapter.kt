/*
 * Empty interface that MyAccountViewModel takes for badge handling.
 */
package com.ixnerex.whitelabel.account.viewmodel

interface BadgeAdapter
