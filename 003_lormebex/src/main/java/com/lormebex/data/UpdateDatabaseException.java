package com.lormebex.data;

/**
 * Thrown when the schema of a library can't be created or brought up to date.
 */
public class UpdateDatabaseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, unlike ThoughtDataException, so callers must deal with a failed schema update.
     */
    public UpdateDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
