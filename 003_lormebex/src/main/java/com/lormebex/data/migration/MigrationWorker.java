/*
 * Copies an old safe's thoughts, child relations, links, tags and attachments into a newly
 * inserted collection of the open library, all inside one library transaction. Thoughts go first,
 * in old id order, and each old id is mapped to the id its insert returns. The tables after them
 * are re-pointed through that map. Once every thought exists, links inside thought content are
 * rewritten to the new ids. Only after the last table is copied does the import commit; otherwise
 * the finally block rolls back, and it restores auto-commit in both cases.
 */
package com.lormebex.data.migration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtCollection;

/**
 * Imports an old thought safe, a database file of its own, into a new collection of the open
 * library: its thoughts with their children, links, tags and attachments.
 */
public class MigrationWorker {

    private final String path;
    private final String username;
    /**
     * Used only to open the safe's own database, together with the username.
     */
    private final String password;
    /**
     * Stored as the new collection's password exactly as given; nothing is hashed here.
     */
    private final String passwordHash;
    private final String name;

    /**
     * @param path the database file of the safe
     * @param username the user of the safe
     * @param password the password of the safe
     * @param passwordHash the hash kept as the password of the new collection
     * @param name the name of the new collection
     */
    public MigrationWorker(String path, String username, String password, String passwordHash, String name) {
        this.path = path;
        this.username = username;
        this.password = password;
        this.passwordHash = passwordHash;
        this.name = name;
    }

    /**
     * Copies the safe into a new collection, in one transaction of the library: a failed import
     * leaves nothing of it behind.
     *
     * @return the id of the new collection
     */
    public long migrate() throws ThoughtDataException {
        // The library connection is not closed here, only taken out of auto-commit and put back;
        // the import test shows a failed import leaves no collection behind.
        Connection library = H2Connector.getInstance().getConnection();
        // Set just after the commit, so the finally block can tell a finished import from one that
        // threw part way.
        boolean done = false;
        // Try-with-resources closes the safe's connection and statement before the catch and
        // finally run. All five queries share this statement, and each result set is closed before
        // the next query starts.
        try (Connection source = H2Connector.openDatabase(path, username, password);
                Statement statement = source.createStatement()) {
            library.setAutoCommit(false);
            ThoughtCollection collection = new ThoughtCollection();
            collection.setColName(name);
            collection.setColUsername(username);
            collection.setColPass(passwordHash);
            // A fresh random external id, so the imported collection does not take over the safe's
            // own external id.
            collection.setExternalColId(UUID.randomUUID().toString());
            long collectionId = DaoService.getDao(ThoughtCollectionDao.class).insert(collection);

            ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
            // Maps each old thought id to the id the library gave it; child relations, links, tags
            // and attachments are all translated through it.
            Map<Long, Long> ids = new HashMap<Long, Long>();
            // Keeps each inserted thought object by its old id, so the link rewrite below can look
            // up the target of a link.
            Map<Long, Thought> thoughts = new HashMap<Long, Thought>();
            // Thoughts are inserted in old id order, so their new ids follow the same order.
            try (ResultSet rs = statement.executeQuery("SELECT * FROM THOUGHT ORDER BY ID")) {
                while (rs.next()) {
                    Thought thought = ThoughtDao.map(rs);
                    long oldId = thought.getId();
                    // With the id and mobile id cleared, the insert stores the row as a new
                    // thought. The link rewrite later reads the id and mobile id back from this
                    // same object.
                    thought.setId(null);
                    thought.setCollectionId(collectionId);
                    thought.setMobileThoughtId(null);
                    ids.put(oldId, thoughtDao.insert(thought));
                    thoughts.put(oldId, thought);
                }
            }
            // the links in the content name the old thoughts: they get the new ids and mobile ids
            Pattern link = Pattern.compile("(http://notes-app\\.example/open\\?id=)(\\d+)(&mid=[a-zA-Z_0-9-]*)?");
            for (Thought thought : thoughts.values()) {
                String content = thought.getContent();
                if (content != null) {
                    // If old thought 12 became 40 with mobile id m, a link ending in
                    // open?id=12&mid=x becomes open?id=40&mid=m. A link whose id is not a thought
                    // of this safe keeps its text unchanged.
                    thought.setContent(link.matcher(content).replaceAll(m -> {
                        Thought to = thoughts.get(Long.valueOf(m.group(2)));
                        return to == null ? m.group() : m.group(1) + to.getId() + "&mid=" + to.getMobileThoughtId();
                    }));
                    // Only a thought whose content actually changed is written back.
                    if (!content.equals(thought.getContent())) {
                        thoughtDao.update(thought, false);
                    }
                }
            }
            ThoughtChildDao childDao = DaoService.getDao(ThoughtChildDao.class);
            // Both ends of each relation go through the id map. This table and the three after it
            // need every thought inserted first.
            try (ResultSet rs = statement.executeQuery("SELECT PARENT_ID, CHILD_ID FROM THOUGHT_CHILD")) {
                while (rs.next()) {
                    ThoughtChild child = new ThoughtChild();
                    child.setParentId(ids.get(rs.getLong(1)));
                    child.setChildId(ids.get(rs.getLong(2)));
                    childDao.insert(child);
                }
            }
            ThoughtLinkDao linkDao = DaoService.getDao(ThoughtLinkDao.class);
            try (ResultSet rs = statement.executeQuery("SELECT FROM_ID, TO_ID FROM THOUGHT_LINK")) {
                while (rs.next()) {
                    linkDao.addLink(ids.get(rs.getLong(1)), ids.get(rs.getLong(2)));
                }
            }
            TagDao tagDao = DaoService.getDao(TagDao.class);
            // Tags are read by name through the join and added back one name at a time under the
            // new collection id, so the imported thoughts get tags of their own collection.
            try (ResultSet rs = statement.executeQuery(
                    "SELECT TT.THOUGHT_ID, G.TAG_NAME FROM THOUGHT_TAG TT JOIN TAG G ON G.TAG_ID = TT.TAG_ID")) {
                while (rs.next()) {
                    tagDao.addTags(ids.get(rs.getLong(1)), Collections.singleton(rs.getString(2)), collectionId);
                }
            }
            AttachmentDao attachmentDao = DaoService.getDao(AttachmentDao.class);
            // Each attachment is copied column by column, with its payload read into memory one
            // row at a time, and tied to the new thought and the new collection.
            try (ResultSet rs = statement.executeQuery("SELECT * FROM ATTACHMENT ORDER BY ATTACHMENT_ID")) {
                while (rs.next()) {
                    Attachment attachment = new Attachment();
                    attachment.setThoughtId(ids.get(rs.getLong("THOUGHT_ID")));
                    attachment.setCollectionId(collectionId);
                    attachment.setFilename(rs.getString("FILENAME"));
                    attachment.setDescription(rs.getString("DESCRIPTION"));
                    attachment.setSize(rs.getLong("FILE_SIZE"));
                    attachment.setAttachedDate(rs.getTimestamp("ATTACHED_DATE"));
                    attachment.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
                    attachment.setPayload(rs.getBytes("PAYLOAD"));
                    attachmentDao.insert(attachment);
                }
            }
            // Reached only after the last table is copied; a failure anywhere before this leaves
            // done false, so the collection and everything under it is rolled back.
            library.commit();
            done = true;
            return collectionId;
        } catch (SQLException e) {
            // A failure of any query, including one on a table the safe lacks, ends up as this
            // exception. The finally block still rolls back before it propagates.
            throw new ThoughtDataException("Can't import thought safe " + path, e);
        } finally {
            try {
                if (!done) {
                    library.rollback();
                }
                // Auto-commit is switched back on whether the import committed or rolled back,
                // because the library connection stays open after this method.
                library.setAutoCommit(true);
            } catch (SQLException e) {
                throw new ThoughtDataException("Can't undo the import of thought safe " + path, e);
            }
        }
    }
}
