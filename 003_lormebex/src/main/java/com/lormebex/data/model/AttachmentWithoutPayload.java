/*
 * Holds the metadata of one ATTACHMENT row, meaning every column except PAYLOAD, which the
 * Attachment subclass adds, so attachments can be listed without their bytes. It has plain fields
 * with getters and setters; nothing is checked or derived.
 */
package com.lormebex.data.model;

import java.sql.Timestamp;

/**
 * An attachment of a thought, without its bytes.
 */
public class AttachmentWithoutPayload {

    /**
     * This field is boxed, so it stays null until the row has been stored and given its generated
     * id.
     */
    private Long attachmentId;
    private Long thoughtId;
    /**
     * This is a primitive, so it reads 0 when never set, unlike the nullable thoughtId.
     */
    private long collectionId;
    private String filename;
    private String description;
    /**
     * This is the byte count stored in FILE_SIZE; it is set separately and not derived from any
     * payload.
     */
    private long size;
    private Timestamp attachedDate;
    private Timestamp modifiedDate;
    private String externalAttachmentId;

    public Long getAttachmentId() { return attachmentId; }
    public void setAttachmentId(Long attachmentId) { this.attachmentId = attachmentId; }
    public Long getThoughtId() { return thoughtId; }
    public void setThoughtId(Long thoughtId) { this.thoughtId = thoughtId; }
    public long getCollectionId() { return collectionId; }
    public void setCollectionId(long collectionId) { this.collectionId = collectionId; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public Timestamp getAttachedDate() { return attachedDate; }
    public void setAttachedDate(Timestamp attachedDate) { this.attachedDate = attachedDate; }
    public Timestamp getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(Timestamp modifiedDate) { this.modifiedDate = modifiedDate; }
    public String getExternalAttachmentId() { return externalAttachmentId; }
    public void setExternalAttachmentId(String externalAttachmentId) { this.externalAttachmentId = externalAttachmentId; }
}
