package com.ixnerex.whitelabel.utils.tracking;

import java.util.Map;

public interface ExceptionTracker {

    void trackBreadcrumb(String name, Map<String, Object> attributes);

    void trackException(Exception exception, String caller, String message, Map<String, Object> attributes);

    default void logWarningException(String message) {
        trackException(new Exception(message), null, message, null);
    }

    default void logWarningException(String message, Exception exception) {
        trackException(exception, null, message, null);
    }

    default void logHandledException(Exception exception) {
        trackException(exception, null, exception.getMessage(), null);
    }
}
