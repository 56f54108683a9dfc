/*
 * Thrown with a message when a remote config object fails validate.
 */
package com.ixnerex.whitelabel.commons.exceptions

class InvalidObjectException(message: String) : Exception(message)
