package com.lormebex.core;

/**
 * Thrown when a setting of the application can't be read or used; unchecked like
 * {@link com.lormebex.data.ThoughtDataException}.
 */
public class ThoughtCoreException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers may declare it without being forced to catch it.
     */
    public ThoughtCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
