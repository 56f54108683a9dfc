/*
 * Result wrapper that pairs a Status with data or a message. success leaves message null, and
 * error leaves data null.
 */
package com.ixnerex.whitelabel.commons.domain

class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(message: String): Resource<T> = Resource(Status.ERROR, null, message)
    }
}
