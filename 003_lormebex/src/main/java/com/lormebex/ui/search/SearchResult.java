package com.lormebex.ui.search;

import java.util.List;

/**
 * A search result is the result of a search query. It is represented by a List of thought IDs
 * together with a String which represents the search key/search query.
 * @see ThoughtSearcher
 */
public class SearchResult {

    /** The search query/search key. **/
    private final String key;

    /** The thought IDs which were found. **/
    private final List<String> results;

    /**
     * Constructs a new search result instance.
     * @param results The thought IDs.
     * @param key The search query.
     */
    public SearchResult(final List<String> results, final String key) {

        // Both values are kept as given, without copying or null checks.
        this.key = key;
        this.results = results;
    }

    /**
     * Returns the search key/search query.
     * @return The search query.
     */
    public String getKey() {

        return key;
    }

    /**
     * Returns the found Thought IDs.
     * @return The IDs of the found thoughts.
     */
    public List<String> getResults() {

        // For clear or unknown commands this is an empty list with an empty key, never null from
        // ThoughtSearcher.
        return results;
    }
}
