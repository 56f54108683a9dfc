// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesExceptionTracker {
    fun trackException(e: Exception)
}
