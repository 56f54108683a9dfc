package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException

/**
 * An object read from remote config; [validate] rejects one the app cannot use.
 */
interface RemoteConfigObject {
    /**
     * In Kotlin the annotation only informs Java callers, who must then catch
     * InvalidObjectException.
     */
    @Throws(InvalidObjectException::class)
    fun validate()
}
