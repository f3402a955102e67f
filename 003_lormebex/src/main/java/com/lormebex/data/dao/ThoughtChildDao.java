/*
 * Keeps the tree of thoughts in THOUGHT_CHILD, one row per child naming its parent. Writes go
 * through a MERGE keyed on CHILD_ID, so setting a parent moves the child, and deleting the row
 * puts it back at the top level. Queries join THOUGHT_CHILD to THOUGHT and map rows with
 * ThoughtDao's mapper, sorting by SORT_INDEX with NULLs last and then by ID. Many public methods
 * are aliases that forward to insert, getChildren, getParent or the other lookups.
 */
package com.lormebex.data.dao;

import java.util.ArrayList;
import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtTask;

/**
 * Reads and writes the parent of each thought; a thought has at most one parent.
 */
public class ThoughtChildDao extends Dao {

    /**
     * Ends at the parent placeholder, so callers can append further conditions and ORDER; the
     * parent id is bound first.
     */
    private static final String CHILDREN = "SELECT T.* FROM THOUGHT T JOIN THOUGHT_CHILD C ON C.CHILD_ID = T.ID "
            + "WHERE C.PARENT_ID = ?";
    /**
     * Starts with a space, so it can be appended directly after a WHERE clause.
     */
    private static final String ORDER = " ORDER BY T.SORT_INDEX NULLS LAST, T.ID";
    private static final Dao.RowMapper<ThoughtChild> RELATION = rs -> {
        ThoughtChild child = new ThoughtChild();
        child.setParentId(rs.getLong("PARENT_ID"));
        child.setChildId(rs.getLong("CHILD_ID"));
        return child;
    };

    /** Sets the parent of the relation's child, replacing its former parent. */
    public void insert(ThoughtChild relation) throws ThoughtDataException {
        // KEY(CHILD_ID) makes the child the merge key, so an existing parent is overwritten. For
        // example, moving child 7 from parent 3 to parent 5 leaves the single row (5, 7).
        update("MERGE INTO THOUGHT_CHILD(PARENT_ID, CHILD_ID) KEY(CHILD_ID) VALUES(?, ?)", relation.getParentId(),
                relation.getChildId());
    }

    public void insertChild(ThoughtChild relation) throws ThoughtDataException {
        insert(relation);
    }

    public void insertRelation(ThoughtChild relation) throws ThoughtDataException {
        insert(relation);
    }

    /**
     * Same as insert: the merge replaces any existing parent, so there is no separate update path.
     */
    public void updateRelation(ThoughtChild relation) throws ThoughtDataException {
        insert(relation);
    }

    /** Makes the thought a thought of the top level. */
    public void deleteByChildId(long childId) throws ThoughtDataException {
        update("DELETE FROM THOUGHT_CHILD WHERE CHILD_ID = ?", childId);
    }

    /** Returns the children of the thought in their order. */
    public List<Thought> getChildren(long parentId) throws ThoughtDataException {
        return query(CHILDREN + ORDER, ThoughtDao.THOUGHT, parentId);
    }

    /** Returns the thoughts of the collection that have no parent, in their order. */
    public List<Thought> getTopLevelThoughts(long collectionId) throws ThoughtDataException {
        // A thought counts as top level when no THOUGHT_CHILD row names it as a child.
        return query("SELECT T.* FROM THOUGHT T WHERE T.COLLECTION_ID = ? AND NOT EXISTS "
                + "(SELECT 1 FROM THOUGHT_CHILD C WHERE C.CHILD_ID = T.ID)" + ORDER, ThoughtDao.THOUGHT, collectionId);
    }

    public List<Thought> findChildren(long parentId) throws ThoughtDataException {
        return getChildren(parentId);
    }

    public List<Thought> getChildThoughts(long parentId) throws ThoughtDataException {
        return getChildren(parentId);
    }

    public List<Thought> selectChildNodes(long parentId) throws ThoughtDataException {
        return getChildren(parentId);
    }

    public List<Thought> selectChildren(long parentId) throws ThoughtDataException {
        return getChildren(parentId);
    }

    /** Returns the tasks among the children of the project. */
    public List<Thought> getTasksByProjectId(long projectId) throws ThoughtDataException {
        // Appends a type filter to the children query; parameters bind in order, the parent id
        // first, then the task type value.
        return query(CHILDREN + " AND T.TYPE = ?" + ORDER, ThoughtDao.THOUGHT, projectId, ThoughtType.TASK.getValue());
    }

    public List<ThoughtTask> getChildTasks(long parentId) throws ThoughtDataException {
        List<ThoughtTask> tasks = new ArrayList<ThoughtTask>();
        for (Thought thought : getTasksByProjectId(parentId)) {
            // The cast holds only if ThoughtDao's mapper builds a ThoughtTask for rows of the task
            // type; otherwise it throws a ClassCastException.
            tasks.add((ThoughtTask) thought);
        }
        return tasks;
    }

    public List<ThoughtChild> getChildRelations(long parentId) throws ThoughtDataException {
        // Reads the raw links rather than the thoughts, ordered by child id instead of by sort
        // index.
        return query("SELECT * FROM THOUGHT_CHILD WHERE PARENT_ID = ? ORDER BY CHILD_ID", RELATION, parentId);
    }

    public List<ThoughtChild> selectChildRelations(long parentId) throws ThoughtDataException {
        return getChildRelations(parentId);
    }

    /** Returns the relation of the thought to its parent, or null. */
    public ThoughtChild selectByChildId(long childId) throws ThoughtDataException {
        // queryOne returns the first matching row; the MERGE in insert keeps one row per child.
        return queryOne("SELECT * FROM THOUGHT_CHILD WHERE CHILD_ID = ?", RELATION, childId);
    }

    /** Returns the parent of the thought, or null at the top level. */
    public Thought getParent(long childId) throws ThoughtDataException {
        // Joins on PARENT_ID to return the parent thought itself, or null when the thought has no
        // link.
        return queryOne("SELECT T.* FROM THOUGHT T JOIN THOUGHT_CHILD C ON C.PARENT_ID = T.ID WHERE C.CHILD_ID = ?",
                ThoughtDao.THOUGHT, childId);
    }

    public Thought selectParent(long childId) throws ThoughtDataException {
        return getParent(childId);
    }

    public int countChildren(long parentId) throws ThoughtDataException {
        // Counts link rows only; it does not check that the children exist in THOUGHT.
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT_CHILD WHERE PARENT_ID = ?", parentId);
    }

    public boolean hasChildren(long parentId) throws ThoughtDataException {
        return countChildren(parentId) > 0;
    }

    public boolean hasParent(long childId) throws ThoughtDataException {
        // True exactly when some THOUGHT_CHILD row names the thought as a child.
        return selectByChildId(childId) != null;
    }

    public boolean isChild(long childId) throws ThoughtDataException {
        return hasParent(childId);
    }
}
