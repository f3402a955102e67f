/*
 * Stores the file attachments of thoughts in the ATTACHMENT table and reads them back either with
 * or without their bytes. Each method builds one SQL statement and hands it to the query,
 * queryOne, queryLong, update or insert helpers it inherits, which bind the arguments in the order
 * given. Two row mappers share the fill helper for the metadata columns. The payload mapper also
 * reads PAYLOAD, so it must only get rows selected with that column. Several public methods are
 * plain aliases that forward to another method and return the same result.
 */
package com.lormebex.data.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;

/**
 * Reads and writes the attachments of thoughts; their bytes are read only where asked for.
 */
public class AttachmentDao extends Dao {

    /**
     * Every column that fill reads must appear in this list. If one is missing, reading a row
     * fails with an SQLException, which query wraps in a ThoughtDataException.
     */
    private static final String META = "ATTACHMENT_ID, THOUGHT_ID, COLLECTION_ID, FILENAME, DESCRIPTION, FILE_SIZE, "
            + "ATTACHED_DATE, MODIFIED_DATE, EXTERNAL_ATTACHMENT_ID";
    /**
     * Mapper for rows selected with META; it reads no payload column, so the bytes are not
     * fetched.
     */
    private static final Dao.RowMapper<AttachmentWithoutPayload> WITHOUT_PAYLOAD = rs -> fill(new AttachmentWithoutPayload(), rs);
    /**
     * Mapper for rows that include PAYLOAD, as SELECT * gives; used with a query built on META
     * alone, it would fail on the missing column.
     */
    private static final Dao.RowMapper<Attachment> WITH_PAYLOAD = rs -> {
        Attachment attachment = fill(new Attachment(), rs);
        attachment.setPayload(rs.getBytes("PAYLOAD"));
        return attachment;
    };

    /**
     * Inserts the attachment with its bytes; a missing external id is made.
     *
     * @return the id of the new attachment
     */
    public Long insert(Attachment attachment) throws ThoughtDataException {
        // Only a null external id is replaced. The random UUID is set on the passed object, so the
        // caller sees the id that was stored.
        if (attachment.getExternalAttachmentId() == null) {
            attachment.setExternalAttachmentId(UUID.randomUUID().toString());
        }
        // The nine placeholders are bound in the order of the column list, and the generated
        // ATTACHMENT_ID comes back from the inherited insert.
        long id = insert("INSERT INTO ATTACHMENT(THOUGHT_ID, COLLECTION_ID, FILENAME, DESCRIPTION, FILE_SIZE, "
                + "ATTACHED_DATE, MODIFIED_DATE, EXTERNAL_ATTACHMENT_ID, PAYLOAD) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                attachment.getThoughtId(), attachment.getCollectionId(), attachment.getFilename(),
                attachment.getDescription(), attachment.getSize(), attachment.getAttachedDate(),
                attachment.getModifiedDate(), attachment.getExternalAttachmentId(), attachment.getPayload());
        // The new id is written back into the object, so it can be updated or deleted later
        // without a reload.
        attachment.setAttachmentId(id);
        return id;
    }

    public Long insertAttachment(Attachment attachment) throws ThoughtDataException {
        return insert(attachment);
    }

    /** Writes name, description, size and dates of the attachment; its bytes stay. */
    public void update(AttachmentWithoutPayload attachment) throws ThoughtDataException {
        update("UPDATE ATTACHMENT SET FILENAME = ?, DESCRIPTION = ?, FILE_SIZE = ?, ATTACHED_DATE = ?, "
                + "MODIFIED_DATE = ? WHERE ATTACHMENT_ID = ?", attachment.getFilename(), attachment.getDescription(),
                attachment.getSize(), attachment.getAttachedDate(), attachment.getModifiedDate(),
                attachment.getAttachmentId());
    }

    /** Replaces the bytes of the attachment, with its size and modification date. */
    public void updatePayload(long attachmentId, byte[] payload, Timestamp modifiedDate) throws ThoughtDataException {
        // FILE_SIZE is taken from payload.length, so a 2048-byte array stores 2048; payload must
        // not be null.
        update("UPDATE ATTACHMENT SET PAYLOAD = ?, FILE_SIZE = ?, MODIFIED_DATE = ? WHERE ATTACHMENT_ID = ?", payload,
                payload.length, modifiedDate, attachmentId);
    }

    public void deleteAttachment(long attachmentId) throws ThoughtDataException {
        update("DELETE FROM ATTACHMENT WHERE ATTACHMENT_ID = ?", attachmentId);
    }

    /** Returns the attachment without its bytes, or null. */
    public AttachmentWithoutPayload findWithoutPayload(long attachmentId) throws ThoughtDataException {
        // Returns null when no row has the id, since queryOne maps an empty result to null.
        return queryOne("SELECT " + META + " FROM ATTACHMENT WHERE ATTACHMENT_ID = ?", WITHOUT_PAYLOAD, attachmentId);
    }

    public AttachmentWithoutPayload getAttachment(long attachmentId) throws ThoughtDataException {
        return findWithoutPayload(attachmentId);
    }

    public AttachmentWithoutPayload getAttachmentWithoutPayload(long attachmentId) throws ThoughtDataException {
        return findWithoutPayload(attachmentId);
    }

    public AttachmentWithoutPayload getWithoutPayload(long attachmentId) throws ThoughtDataException {
        return findWithoutPayload(attachmentId);
    }

    /** Returns the bytes of the attachment, or null. */
    public AttachmentPayload getPayload(long attachmentId) throws ThoughtDataException {
        // A row whose PAYLOAD is NULL still yields an AttachmentPayload, which then holds null;
        // only a missing row returns null.
        return queryOne("SELECT PAYLOAD FROM ATTACHMENT WHERE ATTACHMENT_ID = ?", rs -> new AttachmentPayload(rs.getBytes(1)),
                attachmentId);
    }

    /**
     * Returns the attachments of the thought with their bytes; a caller may take them as
     * attachments without payload.
     */
    @SuppressWarnings("unchecked")
    public <T extends AttachmentWithoutPayload> List<T> getAttachments(long thoughtId) throws ThoughtDataException {
        // SELECT * includes PAYLOAD, so every element is a full Attachment even when T is
        // AttachmentWithoutPayload. The double cast only silences the generic check, so T must be
        // Attachment or AttachmentWithoutPayload, or the caller gets a ClassCastException on
        // reading an element.
        return (List<T>) (List<?>) query("SELECT * FROM ATTACHMENT WHERE THOUGHT_ID = ? ORDER BY ATTACHMENT_ID", WITH_PAYLOAD, thoughtId);
    }

    public List<Attachment> selectAttachments(long thoughtId) throws ThoughtDataException {
        return this.<Attachment>getAttachments(thoughtId);
    }

    public List<AttachmentName> getAttachmentNames(long thoughtId) throws ThoughtDataException {
        // Reads only the file names, in the same ATTACHMENT_ID order as getAttachments, without
        // loading any payload.
        return query("SELECT FILENAME FROM ATTACHMENT WHERE THOUGHT_ID = ? ORDER BY ATTACHMENT_ID",
                rs -> new AttachmentName(rs.getString(1)), thoughtId);
    }

    public int countAttachments(long thoughtId) throws ThoughtDataException {
        // A thought with no attachments gives 0; the count is narrowed to int.
        return (int) queryLong("SELECT COUNT(*) FROM ATTACHMENT WHERE THOUGHT_ID = ?", thoughtId);
    }

    /** Returns the size of the attachments of the thought in bytes. */
    public long getTotalSize(long thoughtId) throws ThoughtDataException {
        // SUM over no rows is NULL, which queryLong reads as 0, so a thought without attachments
        // yields 0.
        return queryLong("SELECT SUM(FILE_SIZE) FROM ATTACHMENT WHERE THOUGHT_ID = ?", thoughtId);
    }

    public int countCollectionAttachments(long collectionId) throws ThoughtDataException {
        return (int) queryLong("SELECT COUNT(*) FROM ATTACHMENT WHERE COLLECTION_ID = ?", collectionId);
    }

    /** Returns the size of the attachments of the collection's thoughts in bytes. */
    public long getCollectionTotalSize(long collectionId) throws ThoughtDataException {
        // Matches rows by their own COLLECTION_ID column, without joining to THOUGHT; no matching
        // rows yield 0.
        return queryLong("SELECT SUM(FILE_SIZE) FROM ATTACHMENT WHERE COLLECTION_ID = ?", collectionId);
    }

    /**
     * Copies the metadata columns into any attachment type; rs.getLong reads a NULL THOUGHT_ID or
     * COLLECTION_ID as 0.
     */
    private static <T extends AttachmentWithoutPayload> T fill(T attachment, java.sql.ResultSet rs)
            throws java.sql.SQLException {
        attachment.setAttachmentId(rs.getLong("ATTACHMENT_ID"));
        attachment.setThoughtId(rs.getLong("THOUGHT_ID"));
        attachment.setCollectionId(rs.getLong("COLLECTION_ID"));
        attachment.setFilename(rs.getString("FILENAME"));
        attachment.setDescription(rs.getString("DESCRIPTION"));
        attachment.setSize(rs.getLong("FILE_SIZE"));
        attachment.setAttachedDate(rs.getTimestamp("ATTACHED_DATE"));
        attachment.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
        attachment.setExternalAttachmentId(rs.getString("EXTERNAL_ATTACHMENT_ID"));
        return attachment;
    }
}
