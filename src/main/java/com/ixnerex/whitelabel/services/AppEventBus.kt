package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each published event to every subscriber, on the publisher's thread.
 */
class AppEventBus : EventBus {
    private val subscribers = CopyOnWriteArrayList<(Event) -> Unit>()

    override fun publish(event: Event) = subscribers.forEach { it(event) }

    override fun subscribe(subscriber: (Event) -> Unit) {
        subscribers.add(subscriber)
    }
}
