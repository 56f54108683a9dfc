/*
 * Base Application that publishes itself as a static instance in onCreate and leaves the services
 * to subclasses. configureLocale builds a Locale from the environment's language and country code,
 * makes it the JVM default and writes it into the given context's resource configuration.
 */
package com.ixnerex.whitelabel.commons.domain;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Base of the app's Application: the single instance and its services.
 */
public abstract class AbstractApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    public static AbstractApplication instance;

    public static AbstractApplication getInstance() {
        return instance;
    }

    public abstract ApplicationServices getApplicationServices();

    @Override
    public void onCreate() {
        // Set before super.onCreate, so code reached from there already sees the instance.
        instance = this;
        super.onCreate();
    }

    /**
     * Applies the environment's language to the given context's resources.
     */
    public void configureLocale(Context context) {
        // With an empty country code, for example before a country is chosen, the locale carries
        // only the language.
        Locale locale = new Locale(getApplicationServices().getEnvironment().getLanguage(), getApplicationServices().getEnvironment().getCountryCode());
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
