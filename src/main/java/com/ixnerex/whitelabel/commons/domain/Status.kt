/*
 * States a Resource can carry; its factories produce only SUCCESS and ERROR.
 */
package com.ixnerex.whitelabel.commons.domain

enum class Status { SUCCESS, ERROR, LOADING }
