/*
 * Finds a word in a text at about a given character offset and returns it, with its start, as a
 * WordMatch. Null or empty text gives an empty word at deltaRange, and offset 0 gives the text up
 * to the first space.
 */
package com.lormebex.ui.editor.actions;

@Deprecated
public final class WordLocator
{
    /**
     * The private constructor blocks instances, so the class is used only through its static
     * method.
     */
    private WordLocator()
    {
    }

    /**
     * Deprecated
     * 
     * @param text
     * @param deltaRange
     */
    public static WordMatch findWord(String text, int deltaRange)
    {
        WordMatch match = null;
        String word = null;
        int start = 0;

        if (text == null || text.length() == 0)
        {
            match = new WordMatch(deltaRange, "");
            return match;
        }

        if (deltaRange == 0)
        {
            int wordEnd = text.indexOf(" ");

            if (wordEnd >= 0)
            {
                word = text.substring(0, wordEnd);
                match = new WordMatch(0, word);
            }
            else
            {
                match = new WordMatch(0, text);
            }
        }
        else
        {
            // Collects whole space-ended words from the front until the buffer is longer than
            // deltaRange + 1, then takes the last one. For example, "one two three" with 5
            // collects "one two " and returns "two" at start 8 - 1 - 3 = 4.
            StringBuffer breakTextBuf = new StringBuffer();

            int firstIdx = 0;
            int lastIdx = 0;
            String currTestText = text;
            do
            {
                firstIdx = currTestText.indexOf(" ");
                if (firstIdx > 0 && breakTextBuf.length() <= deltaRange + 1)
                {
                    breakTextBuf.append(currTestText.substring(0,
                            firstIdx + 1));
                    currTestText = currTestText.substring(firstIdx + 1,
                            currTestText.length());
                }
                System.out.println("before: " + breakTextBuf.toString());
            }
            while (breakTextBuf.length() <= deltaRange + 1 && firstIdx > 0);

            // Text without any space is taken whole, so "abc" gives the word "abc" at start 0.
            if (breakTextBuf.length() == 0 && firstIdx < 0)
            {
                // text holds a single word with no space: take it whole
                breakTextBuf.append(currTestText).append(' ');
            }

            String[] split = breakTextBuf.toString().split(" ");

            lastIdx = split.length - 1;

            if (lastIdx == -1)
            {
                // if text starts from ' ' word is placed at 0 index
                lastIdx = 0;
            }

            word = split[lastIdx];
            start = breakTextBuf.toString().length() - 1 - word.length();

            match = new WordMatch(start, word);

        }

        return match;
    }
}
