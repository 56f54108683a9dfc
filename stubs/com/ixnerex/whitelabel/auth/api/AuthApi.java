// Stand-in for the in-house auth library, which no registry serves. It keeps the session in memory:
// it starts signed out, and only signIn (called by tests) signs a user in.
package com.ixnerex.whitelabel.auth.api;

import android.app.Application;
import android.content.Context;

import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.model.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthApi {

    public interface Listener {
        void onChange();
    }

    private static AuthApi instance;

    private volatile User user;
    private Listener loginTokenChangeListener;
    private final List<Listener> sessionListeners = new CopyOnWriteArrayList<>();

    public static boolean isInitialized() {
        return instance != null;
    }

    /** Null until init has run. */
    public static AuthApi get() {
        return instance;
    }

    public static void init(Application application, AppConfig config) {
        instance = new AuthApi();
    }

    public boolean isUserLoggedIn() {
        return user != null;
    }

    public User getUserLogged() {
        return user;
    }

    public void setLoginTokenChangeListener(Listener listener) {
        loginTokenChangeListener = listener;
    }

    /** Heard on every sign-in and logout. */
    public void addSessionListener(Listener listener) {
        sessionListeners.add(listener);
    }

    public void signIn(User user) {
        this.user = user;
        sessionChanged();
    }

    /** Returns true when a signed-in user was logged out. */
    public boolean logout(Context context, boolean isUserAction, String referer) {
        if (user == null) {
            return false;
        }
        user = null;
        sessionChanged();
        return true;
    }

    /** Renews the token of a signed-in user; returns false when nobody is signed in. */
    public boolean refreshSession() {
        if (user == null) {
            return false;
        }
        tokenChanged();
        return true;
    }

    private void sessionChanged() {
        tokenChanged();
        for (Listener listener : sessionListeners) {
            listener.onChange();
        }
    }

    private void tokenChanged() {
        Listener listener = loginTokenChangeListener;
        if (listener != null) {
            listener.onChange();
        }
    }
}
