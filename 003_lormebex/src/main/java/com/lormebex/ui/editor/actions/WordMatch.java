package com.lormebex.ui.editor.actions;

/**
 * Utility class to incapsulate words position and length in StyledText
 * widget's text.
 */
public class WordMatch
{

    private int start;

    private String word;

    public WordMatch(int start, String word)
    {
        this.start = start;
        this.word = word;
    }

    public int getStart()
    {
        return start;
    }

    public String getWord()
    {
        return word;
    }

    public int getWordLength()
    {
        int size = 0;
        if (word != null)
        {
            size = word.length();
        }
        return size;
    }
}
