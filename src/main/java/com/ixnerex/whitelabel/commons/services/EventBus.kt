/*
 * Publish-subscribe contract for Event values delivered to subscriber callbacks.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.Event

interface EventBus {
    fun publish(event: Event)
    fun subscribe(subscriber: (Event) -> Unit)
}
