/*
 * Empty interface shared by the local and remote-config account services.
 */
package com.ixnerex.whitelabel.account.service.myaccount

interface MyAccountService
