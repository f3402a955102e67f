/*
 * Wraps messages in Eclipse status objects tagged with the plug-in id and sends them to this
 * bundle's platform log; when the bundle can't be found or the platform isn't running, the message
 * and any stack trace go to the standard error stream instead. The many short methods differ only
 * in severity.
 */
package com.lormebex.core.util;

import static com.lormebex.Activator.PLUGIN_ID;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes messages and errors to the log of the application, or to the error stream outside of it.
 */
public final class LogHelper {

    private LogHelper() {
    }

    /** Returns an error status of the message, with the detail when it is an exception. */
    public static IStatus createStatus(String message, Object detail) {
        // A detail that isn't a Throwable, such as a String, is dropped, so the status then
        // carries no exception.
        return new Status(IStatus.ERROR, PLUGIN_ID, message, detail instanceof Throwable ? (Throwable) detail : null);
    }

    public static IStatus createErrorStatus(String message, Throwable exception) {
        return new Status(IStatus.ERROR, PLUGIN_ID, message, exception);
    }

    public static void log(IStatus status) {
        Bundle bundle = FrameworkUtil.getBundle(LogHelper.class);
        // Outside a running platform only the message and stack trace are printed; the severity is
        // not.
        if (bundle != null && Platform.isRunning()) {
            Platform.getLog(bundle).log(status);
        } else {
            System.err.println(status.getMessage());
            if (status.getException() != null) {
                status.getException().printStackTrace();
            }
        }
    }

    public static void log(String message) {
        log(new Status(IStatus.INFO, PLUGIN_ID, message));
    }

    /**
     * This overload logs a WARNING, while log(String) logs INFO and the error, logError and
     * logException methods log ERROR.
     */
    public static void log(String message, Throwable exception) {
        log(new Status(IStatus.WARNING, PLUGIN_ID, message, exception));
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void error(String message) {
        log(new Status(IStatus.ERROR, PLUGIN_ID, message));
    }

    public static void error(String message, Throwable exception) {
        log(createErrorStatus(message, exception));
    }

    public static void logError(String message) {
        error(message);
    }

    public static void logError(String message, Throwable exception) {
        error(message, exception);
    }

    public static void logException(String message, Throwable exception) {
        error(message, exception);
    }
}
