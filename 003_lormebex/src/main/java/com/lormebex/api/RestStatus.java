package com.lormebex.api;

/**
 * The results the sync service gives under {@link ApiKeys#REST_RESULT_KEY}.
 */
public enum RestStatus {
    OK
}
