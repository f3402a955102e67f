/*
 * Keeps directed links between thoughts as FROM_ID, TO_ID pairs in THOUGHT_LINK. It reads them
 * back either as raw pairs or, joined with THOUGHT, as thoughts mapped by ThoughtDao.THOUGHT.
 */
package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtLink;

/**
 * Reads and writes the links between thoughts.
 */
public class ThoughtLinkDao extends Dao {

    public void addLink(long fromId, long toId) throws ThoughtDataException {
        // H2's MERGE with KEY matches on the pair, so adding a link that already exists leaves one
        // row.
        update("MERGE INTO THOUGHT_LINK(FROM_ID, TO_ID) KEY(FROM_ID, TO_ID) VALUES(?, ?)", fromId, toId);
    }

    public void removeLink(long fromId, long toId) throws ThoughtDataException {
        update("DELETE FROM THOUGHT_LINK WHERE FROM_ID = ? AND TO_ID = ?", fromId, toId);
    }

    /**
     * Alias of removeLink.
     */
    public void deleteLink(long fromId, long toId) throws ThoughtDataException {
        removeLink(fromId, toId);
    }

    public List<ThoughtLink> getLinksFrom(long fromId) throws ThoughtDataException {
        // Both ids are read by position, in the order they are selected.
        return query("SELECT FROM_ID, TO_ID FROM THOUGHT_LINK WHERE FROM_ID = ? ORDER BY TO_ID",
                rs -> new ThoughtLink(rs.getLong(1), rs.getLong(2)), fromId);
    }

    /** Returns the thoughts the thought links to. */
    public List<Thought> getLinkedThoughts(long fromId) throws ThoughtDataException {
        // Follows links forward; getLinkingThoughts follows them backward.
        return query("SELECT T.* FROM THOUGHT T JOIN THOUGHT_LINK L ON L.TO_ID = T.ID WHERE L.FROM_ID = ? ORDER BY T.ID",
                ThoughtDao.THOUGHT, fromId);
    }

    /** Returns the thoughts that link to the thought. */
    public List<Thought> getLinkingThoughts(long toId) throws ThoughtDataException {
        return query("SELECT T.* FROM THOUGHT T JOIN THOUGHT_LINK L ON L.FROM_ID = T.ID WHERE L.TO_ID = ? ORDER BY T.ID",
                ThoughtDao.THOUGHT, toId);
    }
}
