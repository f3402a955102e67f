package com.lormebex.data.model;

/**
 * The stored bytes of an attachment.
 */
public class AttachmentPayload {

    private final byte[] payload;

    public AttachmentPayload(byte[] payload) {
        // The array is kept as given, not copied, so later changes to it show here.
        this.payload = payload;
    }

    public byte[] getPayload() { return payload; }
}
