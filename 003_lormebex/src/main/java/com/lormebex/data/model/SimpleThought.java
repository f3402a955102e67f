package com.lormebex.data.model;

/**
 * Title, text and type of a thought, without the rest.
 */
public class SimpleThought {

    private final String title;
    private final String rawContent;
    /**
     * Holds a ThoughtType value, as Thought.getType does.
     */
    private final int type;

    public SimpleThought(String title, String rawContent, int type) {
        this.title = title;
        this.rawContent = rawContent;
        this.type = type;
    }

    public String getTitle() { return title; }
    public String getRawContent() { return rawContent; }
    public int getType() { return type; }
}
