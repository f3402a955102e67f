/*
 * Manages tags, each of which belongs to one collection, and the THOUGHT_TAG links between tags
 * and thoughts. addTags resolves names to tag ids, creating missing tags, and links them to the
 * thought. updateTags replaces a thought's links and then prunes tags left unused in the
 * collection. Thought rows are read with the mapper from ThoughtDao, and several public methods
 * are aliases of getTagsOfThought or deleteTags.
 */
package com.lormebex.data.dao;

import java.util.List;
import java.util.Set;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;

/**
 * Reads and writes the tags of a collection and which thoughts carry them.
 */
public class TagDao extends Dao {

    private static final Dao.RowMapper<Tag> TAG = rs -> {
        Tag tag = new Tag();
        tag.setTagId(rs.getLong("TAG_ID"));
        tag.setTagName(rs.getString("TAG_NAME"));
        tag.setCollectionId(rs.getLong("COLLECTION_ID"));
        return tag;
    };
    /**
     * Joins through THOUGHT_TAG so that only tags linked to the thought are returned, sorted by
     * name.
     */
    private static final String OF_THOUGHT = "SELECT G.* FROM TAG G JOIN THOUGHT_TAG TT ON TT.TAG_ID = G.TAG_ID "
            + "WHERE TT.THOUGHT_ID = ? ORDER BY G.TAG_NAME";

    /** Returns the tags of the collection by name. */
    public List<Tag> getAllTags(long collectionId) throws ThoughtDataException {
        return query("SELECT * FROM TAG WHERE COLLECTION_ID = ? ORDER BY TAG_NAME", TAG, collectionId);
    }

    public List<Tag> findTagsByName(String name, long collectionId) throws ThoughtDataException {
        // A name can match several rows, since nothing here prevents duplicates; ordering by
        // TAG_ID lets addTags reuse the one with the lowest id.
        return query("SELECT * FROM TAG WHERE COLLECTION_ID = ? AND TAG_NAME = ? ORDER BY TAG_ID", TAG, collectionId, name);
    }

    public Tag getTag(long tagId) throws ThoughtDataException {
        return queryOne("SELECT * FROM TAG WHERE TAG_ID = ?", TAG, tagId);
    }

    /** Returns the tags of the thought by name. */
    public List<Tag> getTagsOfThought(long thoughtId) throws ThoughtDataException {
        return query(OF_THOUGHT, TAG, thoughtId);
    }

    public List<Tag> getTags(long thoughtId) throws ThoughtDataException {
        return getTagsOfThought(thoughtId);
    }

    public List<Tag> findTagsByThought(long thoughtId) throws ThoughtDataException {
        return getTagsOfThought(thoughtId);
    }

    public List<Tag> selectTagsByThought(long thoughtId) throws ThoughtDataException {
        return getTagsOfThought(thoughtId);
    }

    public long countTagsByThought(long thoughtId) throws ThoughtDataException {
        // Counts link rows; a thought with no tags gives 0.
        return queryLong("SELECT COUNT(*) FROM THOUGHT_TAG WHERE THOUGHT_ID = ?", thoughtId);
    }

    public long countThoughts(long tagId) throws ThoughtDataException {
        return queryLong("SELECT COUNT(*) FROM THOUGHT_TAG WHERE TAG_ID = ?", tagId);
    }

    public List<Thought> getThoughtsByTag(long tagId) throws ThoughtDataException {
        // Thoughts with a NULL SORT_INDEX come after the sorted ones, and ties are broken by ID.
        return query("SELECT T.* FROM THOUGHT T JOIN THOUGHT_TAG TT ON TT.THOUGHT_ID = T.ID WHERE TT.TAG_ID = ? "
                + "ORDER BY T.SORT_INDEX NULLS LAST, T.ID", ThoughtDao.THOUGHT, tagId);
    }

    public void addTagToThought(long thoughtId, long tagId) throws ThoughtDataException {
        // MERGE keyed on both columns makes linking idempotent: adding the same tag twice leaves
        // one link.
        update("MERGE INTO THOUGHT_TAG(THOUGHT_ID, TAG_ID) KEY(THOUGHT_ID, TAG_ID) VALUES(?, ?)", thoughtId, tagId);
    }

    public void removeTagFromThought(long tagId, long thoughtId) throws ThoughtDataException {
        // The tag id comes first here, the reverse of the argument order of addTagToThought.
        update("DELETE FROM THOUGHT_TAG WHERE TAG_ID = ? AND THOUGHT_ID = ?", tagId, thoughtId);
    }

    /** Gives the thought the named tags, creating the tags the collection lacks. */
    public void addTags(long thoughtId, Set<String> tagNames, long collectionId) throws ThoughtDataException {
        // An empty set links nothing. For each name, the lowest-id tag of that name in the
        // collection is reused. Only when none exists is a new tag inserted and its generated id
        // used.
        for (String name : tagNames) {
            List<Tag> found = findTagsByName(name, collectionId);
            long tagId = found.isEmpty()
                    ? insert("INSERT INTO TAG(TAG_NAME, COLLECTION_ID) VALUES(?, ?)", name, collectionId)
                    : found.get(0).getTagId();
            addTagToThought(thoughtId, tagId);
        }
    }

    /** Makes the named tags the only tags of the thought and drops tags no thought carries. */
    public void updateTags(long thoughtId, Set<String> tagNames, long collectionId) throws ThoughtDataException {
        // Links are removed first, so that addTags rebuilds exactly the given set. Pruning runs
        // last, after relinking, so tags the thought keeps are linked again and survive. Only tags
        // it dropped that no other thought carries are deleted. Pruning before addTags would
        // delete the kept tags and recreate them under new ids.
        update("DELETE FROM THOUGHT_TAG WHERE THOUGHT_ID = ?", thoughtId);
        addTags(thoughtId, tagNames, collectionId);
        deleteTags(collectionId);
    }

    /** Renames the tag. */
    public void updateTag(Tag tag) throws ThoughtDataException {
        update("UPDATE TAG SET TAG_NAME = ? WHERE TAG_ID = ?", tag.getTagName(), tag.getTagId());
    }

    /** Deletes the tags of the collection that no thought carries. */
    public void deleteTags(long collectionId) throws ThoughtDataException {
        // The correlated NOT EXISTS keeps every tag still linked to some thought; only tags of the
        // given collection can be removed.
        update("DELETE FROM TAG G WHERE COLLECTION_ID = ? AND NOT EXISTS "
                + "(SELECT 1 FROM THOUGHT_TAG TT WHERE TT.TAG_ID = G.TAG_ID)", collectionId);
    }

    public void cleanupTags(long collectionId) throws ThoughtDataException {
        deleteTags(collectionId);
    }

    public void refreshTags(long collectionId) throws ThoughtDataException {
        deleteTags(collectionId);
    }
}
