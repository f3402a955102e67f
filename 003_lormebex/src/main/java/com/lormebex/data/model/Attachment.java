package com.lormebex.data.model;

/**
 * An attachment of a thought with its bytes.
 */
public class Attachment extends AttachmentWithoutPayload {

    private byte[] payload;

    /**
     * Returns the array itself; changing it changes this attachment's bytes.
     */
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) { this.payload = payload; }
}
