package com.lormebex.data.model;

/**
 * The file name of an attachment.
 */
public class AttachmentName {

    private final String filename;

    public AttachmentName(String filename) {
        // Only the name; the bytes and the other columns are left out.
        this.filename = filename;
    }

    public String getFilename() { return filename; }
}
