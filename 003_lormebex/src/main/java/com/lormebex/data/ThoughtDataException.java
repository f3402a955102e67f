package com.lormebex.data;

/**
 * Thrown when the thought database can't be read or written. It is unchecked: the callers handle
 * it where they can report it, often several calls up.
 */
public class ThoughtDataException extends RuntimeException {

    /**
     * Fixed serial version; serialized instances depend on this value staying the same.
     */
    private static final long serialVersionUID = 1L;

    public ThoughtDataException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, such as the SQLException from the DAOs, for logs and handlers further up.
     */
    public ThoughtDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
