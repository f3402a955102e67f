package com.lormebex.ui.support;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.SimpleThought;
import com.lormebex.logging.Strings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers for building and hashing a thought's identity string and for tidying paragraph
 * HTML.
 */
public final class ThoughtTextUtils {
    
	public static final String NEWLINE = "\n";
    public static final String CRLF = "\r\n";
    public static final String BR_TAG = "<br>";
    private static final String EMPTY = "";
    
    private ThoughtTextUtils() {
        // Static access only
    }
    
    /**
     * Build a string which is used as the source for a thought's MD5 hash
     * @return String that will be used as source
     */
    public static String buildHashSource(final int type, final String title, final String rawText) {
        // For example, type 2, title "T" and raw text "a\r\nb\n" give "2Tab". A null title adds
        // the text "null", and a null or empty raw text adds nothing.
        String rawTextInLine =  EMPTY;
        if (rawText != null && rawText.length() > 0) {
            // CRLF pairs are removed before lone LFs. Doing it the other way round would leave
            // stray CRs. A lone CR is kept.
            rawTextInLine = rawText.replaceAll(CRLF, EMPTY).replace(NEWLINE, EMPTY);
        }
        StringBuffer hashBuffer = new StringBuffer();
        hashBuffer.append(String.valueOf(type));
        hashBuffer.append(title);
        hashBuffer.append(rawTextInLine);
        return hashBuffer.toString();
    }
    
    /**
     * Calculate MD5 hash for a given text
     * @param text to be hashed
     * @return MD5 hash
     */
    public static String md5Hex(final String text) {
        String md5Hex = EMPTY;
        
        try {
            // The platform default charset is used, so non-ASCII text can hash differently on
            // systems with different defaults.
            byte [] defaultBytes = text.getBytes();
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes);
            byte[] hash = algorithm.digest();
            
            // Each byte is masked to 0..255 and written as two lowercase hex digits. For example,
            // byte 0x0A becomes "0a". The result is 32 characters, or empty if MD5 is unavailable.
            for (int i = 0; i < hash.length; i++) {
                int signed = (int) hash[i];
                int unsigned = signed & 0xFF;
                String hex = Integer.toHexString(unsigned);
                
                if (hex.length() == 1) {
                    // pad single digit values with a leading zero
                    md5Hex += '0';
                }
                md5Hex += hex;
            }
            
        } catch (NoSuchAlgorithmException e) {
            LogHelper.error("Error by calculateMd5Hash", e);
        }

        return md5Hex;
    }
    
    /**
     * Get a list of hashes of all known local thoughts.
     * @return list of hashes
     */
    public static List<String> getAllThoughtHashes() {
        List<String> thoughtHashList = new ArrayList<String>();
        try {
            // Only thoughts that pass the current preference filter are hashed. On a data error
            // the hashes collected so far are returned.
            List<SimpleThought> currentAllThoughts = DaoProvider.getThoughtDao().getSimpleThoughts(
                    PreferenceAccessor.getInstance().getThoughtFilter());
            
            if (currentAllThoughts != null) {
                for (SimpleThought ssThought : currentAllThoughts) {
                    int type = ssThought.getType();
                    String title = ssThought.getTitle();
                    String rawText = ssThought.getRawContent();
                    String hashSource = ThoughtTextUtils.buildHashSource(type, title, rawText);
                    String md5Hash = ThoughtTextUtils.md5Hex(hashSource);
                    thoughtHashList.add(md5Hash);
                }
            }
            
        } catch (ThoughtDataException e) {
            LogHelper.error("Get hash error", e);
        }
        return thoughtHashList;
    }
    
    /**
     * Converts paragraphs to br tags if requested and fixes broken paragraph breaks.
     * @param text given text
     * @param convertToBrTags whether paragraph tags are replaced by br tags
     * @return converted text
     */
    public static String convertParagraphs(final String text, final boolean convertToBrTags) {
        // Stripping runs first so that the break fixes see the text after any tag conversion.
        String out = stripParagraphTags(text, convertToBrTags); // Strip and replace
        out = fixParagraphBreaks(out); // Fix broken ones
        return out;
    }
    
    /**
     * Removes opening paragraph tags and replaces closing ones with br tags.
     * @param text
     *            Text to be scrubbed.
     * @param convertToBrTags
     *            Whether the paragraph tags are converted; otherwise the text is left unchanged.
     * @return Scrubbed text.
     */
    private static String stripParagraphTags(final String text, final boolean convertToBrTags) {
        // For example, "<p>x</p>" becomes "x<br>". The attribute pattern accepts only lowercase
        // letters, whitespace, '=' and double quotes, so a tag like <p style="x:1"> stays.
        String out = text;
        
        if (convertToBrTags) {
            out = out.replaceAll("(\\<p\\>)", EMPTY);
            out = out.replaceAll("(\\</p\\>)", BR_TAG);
            // This regex replaces the <p> tags containing attributes
            out = out.replaceAll("(<p [a-z\\s\\=\"]+>)", EMPTY);
        }
        
        return out;
    }
    
    /**
     * Fix broken paragraph breaks in the given text.
     * @param text Text to be 'fixed'
     * @return Fixed text
     */
    private static String fixParagraphBreaks(final String text) {
        String fixed = text;

        // Only CRLF breaks before </p> are rewritten. A plain LF does not match, and the tag
        // matching is case-sensitive, which is why STRIKE appears twice.
        if (fixed != null && !Strings.isEmpty(fixed)) {
            fixed = fixed.replaceAll("</strike>\r\n</p>", "</strike>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</STRIKE>\r\n</p>", "</STRIKE>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</b>\r\n</p>", "</b>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</i>\r\n</p>", "</i>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</u>\r\n</p>", "</u>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</font>\r\n</p>", "</font>&nbsp; </p> &nbsp;");
            fixed = fixed.replaceAll("</a>\r\n</p>", "</a>&nbsp; </p> &nbsp;");
        }

        return fixed;
    }
}
