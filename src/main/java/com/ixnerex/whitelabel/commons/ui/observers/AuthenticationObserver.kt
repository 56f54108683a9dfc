package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * Tells its listener of every sign-in and logout; it hears nothing if built before AuthApi.init.
 */
class AuthenticationObserver {

    interface AuthenticationListener {
        fun onAuthenticationEvent()
    }

    private var listener: AuthenticationListener? = null

    init {
        if (AuthApi.isInitialized()) {
            // Registered only when AuthApi is ready. Events before a listener is set are dropped.
            AuthApi.get().addSessionListener { listener?.onAuthenticationEvent() }
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setAuthenticationListener(listener: AuthenticationListener) {
        this.listener = listener
    }
}
