/*
 * Maps the THOUGHT table to thought objects. One row holds a plain thought, project, task or
 * event, and the columns a type doesn't use stay null. Reads go through map, which picks the
 * subclass by the TYPE column; writes go through values, whose 29 entries must stay in the order
 * of COLUMNS. Many public methods are aliases that only forward to findById, findByType,
 * getByState, insert or update. Insert and update also change the passed object, setting its
 * dates, counter, mobile id or id.
 */
package com.lormebex.data.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.h2.fulltext.FullText;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.SimpleThought;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtIdentifier;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;

/**
 * Reads and writes thoughts; projects, tasks and events keep their own values in the same row.
 * The {@code long} argument of the finders is the id of the collection.
 */
public class ThoughtDao extends Dao {

    /**
     * Rows without a sort index come after the sorted ones, and ID breaks ties, so every list
     * built with this suffix keeps a repeatable order.
     */
    private static final String ORDER = " ORDER BY SORT_INDEX NULLS LAST, ID";
    /**
     * The 13 type-specific columns; values() fills them in this order, with null where a type has
     * no such value.
     */
    private static final String SPECIAL_COLUMNS = "START_DATE, END_DATE, STATE_VALUE, CATEGORY, PRIORITY, "
            + "ESTIMATION_TYPE, ESTIMATION_VALUE, LOCATION, ALL_DAY, LAST_STATE_CHANGE, DURATION_OPEN, "
            + "DURATION_PROGRESS, DURATION_CLOSED";
    /**
     * The 16 common columns followed by the 13 special ones, 29 in all. The insert and update
     * statements each carry 29 placeholders, and values() returns its entries in the same order,
     * so adding a column means changing all three together.
     */
    private static final String COLUMNS = "COLLECTION_ID, TITLE, CONTENT, RAW_CONTENT, TYPE, STATE, CREATED_DATE, "
            + "MODIFIED_DATE, VIEW_DATE, MODIFY_COUNTER, VIEW_COUNTER, SORT_INDEX, MARKER_RED, MARKER_GREEN, "
            + "MARKER_BLUE, MOBILE_THOUGHT_ID, " + SPECIAL_COLUMNS;
    /**
     * Concatenated into the SQL as a literal. A NULL STATE_VALUE doesn't satisfy <> in SQL, so
     * rows with no state value are left out as well as closed ones.
     */
    private static final String OPEN_STATES = " AND STATE_VALUE <> " + ProjectState.CLOSED.getValue();

    /**
     * Package-visible so other DAOs, such as the link DAO, map joined THOUGHT rows the same way.
     */
    static final RowMapper<Thought> THOUGHT = ThoughtDao::map;
    /**
     * Reads only the ID column, so it fits the SELECT ID queries below.
     */
    private static final RowMapper<ThoughtIdentifier> IDENTIFIER = rs -> new ThoughtIdentifier(rs.getLong("ID"));

    // ---- reading single thoughts

    /** Returns the thought with the given id, or null. */
    public Thought findById(long id) throws ThoughtDataException {
        return queryOne("SELECT * FROM THOUGHT WHERE ID = ?", THOUGHT, id);
    }

    /**
     * Alias of findById, as are getThought and selectThought below.
     */
    public Thought getById(long id) throws ThoughtDataException {
        return findById(id);
    }

    public Thought getThought(long id) throws ThoughtDataException {
        return findById(id);
    }

    public Thought selectThought(long id) throws ThoughtDataException {
        return findById(id);
    }

    /** Returns the thought with the given mobile id, or null. */
    public Thought findByUid(String uid) throws ThoughtDataException {
        return queryOne("SELECT * FROM THOUGHT WHERE MOBILE_THOUGHT_ID = ?", THOUGHT, uid);
    }

    /**
     * Oldest thought by creation date; among equal dates the lowest ID wins, and LIMIT 1 keeps the
     * result to one row.
     */
    public Thought findFirstCreatedThought(long collectionId) throws ThoughtDataException {
        return queryOne("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ? ORDER BY CREATED_DATE, ID LIMIT 1", THOUGHT,
                collectionId);
    }

    /**
     * The thought changed most often, counted by MODIFY_COUNTER, which update raises; ties go to
     * the lowest ID.
     */
    public Thought findMostModifiedThought(long collectionId) throws ThoughtDataException {
        return queryOne("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ? ORDER BY MODIFY_COUNTER DESC, ID LIMIT 1",
                THOUGHT, collectionId);
    }

    /**
     * Same pattern for VIEW_COUNTER; this class writes the counter as the object holds it but
     * never raises it itself.
     */
    public Thought findMostViewedThought(long collectionId) throws ThoughtDataException {
        return queryOne("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ? ORDER BY VIEW_COUNTER DESC, ID LIMIT 1",
                THOUGHT, collectionId);
    }

    /**
     * Returns the first of the children of the given parent, or with {@link Thought#NO_PARENT_ID}
     * the first thought at the top level of the collection.
     */
    public Thought selectThoughtByParent(Object parentId, long collectionId) throws ThoughtDataException {
        // The parent id arrives as an Object: any Number works, such as Long or Integer. Another
        // type fails with a ClassCastException, and null fails with a NullPointerException.
        long parent = ((Number) parentId).longValue();
        if (parent == Thought.NO_PARENT_ID) {
            // A top-level thought is one that appears in no THOUGHT_CHILD row as a child; among
            // those, the first by ORDER is returned.
            return queryOne("SELECT * FROM THOUGHT T WHERE COLLECTION_ID = ? AND NOT EXISTS "
                    + "(SELECT 1 FROM THOUGHT_CHILD C WHERE C.CHILD_ID = T.ID)" + ORDER + " LIMIT 1", THOUGHT,
                    collectionId);
        }
        // The collection id is not used here: the parent alone picks the children, and the first
        // by sort index, then ID, is returned.
        return queryOne("SELECT T.* FROM THOUGHT T JOIN THOUGHT_CHILD C ON C.CHILD_ID = T.ID WHERE C.PARENT_ID = ?"
                + ORDER + " LIMIT 1", THOUGHT, parent);
    }

    // ---- lists and counts

    /** Returns every thought of the collection, in any state. */
    public List<Thought> findAll(long collectionId) throws ThoughtDataException {
        // Includes thoughts in every state, trash too, unlike getThoughts.
        return query("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ?" + ORDER, THOUGHT, collectionId);
    }

    /** Returns the visible thoughts of the collection. */
    public List<Thought> getThoughts(long collectionId) throws ThoughtDataException {
        return getByState(ThoughtState.VISIBLE, collectionId);
    }

    public List<SimpleThought> getSimpleThoughts(long collectionId) throws ThoughtDataException {
        // Selects only three columns and reads them by position, so TITLE, RAW_CONTENT, TYPE must
        // stay in the order of the SimpleThought constructor arguments.
        return query("SELECT TITLE, RAW_CONTENT, TYPE FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ?" + ORDER,
                rs -> new SimpleThought(rs.getString(1), rs.getString(2), rs.getInt(3)), collectionId,
                ThoughtState.VISIBLE.getValue());
    }

    /** Returns the thoughts of the type in the collection, in any state. */
    public List<Thought> findByType(ThoughtType type, long collectionId) throws ThoughtDataException {
        return query("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ? AND TYPE = ?" + ORDER, THOUGHT, collectionId,
                type.getValue());
    }

    /**
     * Alias of findByType.
     */
    public List<Thought> findThoughtsByType(ThoughtType type, long collectionId) throws ThoughtDataException {
        return findByType(type, collectionId);
    }

    public List<Thought> getByState(ThoughtState state, long collectionId) throws ThoughtDataException {
        return query("SELECT * FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ?" + ORDER, THOUGHT, collectionId,
                state.getValue());
    }

    /**
     * Alias of getByState.
     */
    public List<Thought> selectThoughtsByState(ThoughtState state, long collectionId) throws ThoughtDataException {
        return getByState(state, collectionId);
    }

    public int countAll(long collectionId) throws ThoughtDataException {
        // COUNT(*) comes back as a long and is cast to int.
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT WHERE COLLECTION_ID = ?", collectionId);
    }

    public int countByType(ThoughtType type, long collectionId) throws ThoughtDataException {
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT WHERE COLLECTION_ID = ? AND TYPE = ?", collectionId,
                type.getValue());
    }

    public int countByState(ThoughtState state, long collectionId) throws ThoughtDataException {
        return (int) queryLong("SELECT COUNT(*) FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ?", collectionId,
                state.getValue());
    }

    // ---- projects and tasks

    public List<ThoughtIdentifier> findOpenProjects(long collectionId) throws ThoughtDataException {
        // Open means visible, of the type, and with a STATE_VALUE other than closed; see
        // OPEN_STATES.
        return identifiers(ThoughtType.PROJECT, OPEN_STATES, collectionId);
    }

    public List<ThoughtIdentifier> findOpenTasks(long collectionId) throws ThoughtDataException {
        return identifiers(ThoughtType.TASK, OPEN_STATES, collectionId);
    }

    public List<ThoughtIdentifier> findProjectsByState(ProjectState state, long collectionId) throws ThoughtDataException {
        // The condition adds one placeholder, filled by the extra argument after the three fixed
        // ones.
        return identifiers(ThoughtType.PROJECT, " AND STATE_VALUE = ?", collectionId, state.getValue());
    }

    public List<ThoughtIdentifier> findTasksByState(ProjectState state, long collectionId) throws ThoughtDataException {
        return identifiers(ThoughtType.TASK, " AND STATE_VALUE = ?", collectionId, state.getValue());
    }

    public List<ThoughtIdentifier> findProjectsByCategory(ProjectCategory category, long collectionId)
            throws ThoughtDataException {
        return identifiers(ThoughtType.PROJECT, " AND CATEGORY = ?", collectionId, category.getValue());
    }

    public List<ThoughtIdentifier> findTasksByCategory(ProjectCategory category, long collectionId)
            throws ThoughtDataException {
        return identifiers(ThoughtType.TASK, " AND CATEGORY = ?", collectionId, category.getValue());
    }

    public List<ThoughtIdentifier> findProjectsByCategoryAndState(ProjectCategory category, ProjectState state,
            long collectionId) throws ThoughtDataException {
        // Two placeholders in the condition, bound in order: category, then state.
        return identifiers(ThoughtType.PROJECT, " AND CATEGORY = ? AND STATE_VALUE = ?", collectionId,
                category.getValue(), state.getValue());
    }

    public List<ThoughtIdentifier> findTasksByCategoryAndState(ProjectCategory category, ProjectState state,
            long collectionId) throws ThoughtDataException {
        return identifiers(ThoughtType.TASK, " AND CATEGORY = ? AND STATE_VALUE = ?", collectionId,
                category.getValue(), state.getValue());
    }

    /** Returns the tasks of the category still to be done, the one due first first. */
    public List<ThoughtIdentifier> findNextTasksByCategory(ProjectCategory category, long collectionId)
            throws ThoughtDataException {
        // Unlike identifiers, this orders by END_DATE, earliest first; tasks with no end date come
        // last, and ID breaks ties.
        return query("SELECT ID FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ? AND TYPE = ? AND CATEGORY = ?"
                + OPEN_STATES + " ORDER BY END_DATE NULLS LAST, ID", IDENTIFIER, collectionId,
                ThoughtState.VISIBLE.getValue(), ThoughtType.TASK.getValue(), category.getValue());
    }

    /**
     * Runs SELECT ID for visible thoughts of one type in the collection, narrowed by condition.
     * The condition is raw SQL appended to the statement, so callers pass fixed fragments and put
     * their values in values.
     */
    private List<ThoughtIdentifier> identifiers(ThoughtType type, String condition, long collectionId, Object... values)
            throws ThoughtDataException {
        // The three fixed parameters come first, then one for each ? in the condition. Example:
        // findProjectsByCategoryAndState gives [collectionId, VISIBLE, PROJECT, category, state]
        // for five placeholders.
        Object[] params = new Object[values.length + 3];
        params[0] = collectionId;
        params[1] = ThoughtState.VISIBLE.getValue();
        params[2] = type.getValue();
        System.arraycopy(values, 0, params, 3, values.length);
        return query("SELECT ID FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ? AND TYPE = ?" + condition + ORDER,
                IDENTIFIER, params);
    }

    /**
     * Searches the titles and texts of thoughts and the names and descriptions of attachments.
     *
     * @return the ids of the thoughts found under "THOUGHT", those of the attachments under
     *         "ATTACHMENT"
     */
    public Map<String, List<String>> searchThoughts(String text) throws ThoughtDataException {
        // Hits are grouped by the TABLE column of the search result; a search with no hits returns
        // an empty map.
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        // In H2's full-text API a limit and offset of 0 mean no limit and no offset, so every hit
        // is returned.
        try (ResultSet rs = FullText.searchData(connection(), text, 0, 0)) {
            while (rs.next()) {
                // KEYS holds the primary-key values of the hit row; the first is taken and stored
                // as a string.
                Object[] keys = (Object[]) rs.getArray("KEYS").getArray();
                result.computeIfAbsent(rs.getString("TABLE"), k -> new ArrayList<String>()).add(String.valueOf(keys[0]));
            }
        } catch (SQLException e) {
            // Any SQL failure, including one raised inside the search function, leaves as
            // ThoughtDataException with the cause kept.
            throw new ThoughtDataException("Can't search thoughts: " + e.getMessage(), e);
        }
        return result;
    }

    // ---- writing

    /**
     * Inserts the thought; missing dates are set to now and a missing mobile id is made.
     *
     * @return the id of the new thought
     */
    public Long insert(Thought thought) throws ThoughtDataException {
        // One timestamp serves all three dates, so a new thought's created, modified and view
        // dates are equal. Dates the caller already set are kept, and the passed object is changed
        // in place.
        Timestamp now = new Timestamp(DateHelper.now());
        if (thought.getCreatedDate() == null) {
            thought.setCreatedDate(now);
        }
        if (thought.getModifiedDate() == null) {
            thought.setModifiedDate(now);
        }
        if (thought.getViewDate() == null) {
            thought.setViewDate(now);
        }
        if (thought.getMobileThoughtId() == null) {
            // Gives each new thought without one the mobile id that findByUid looks up.
            thought.setMobileThoughtId(UUID.randomUUID().toString());
        }
        // The generated ID is written back to the object, so a later update of it hits the right
        // row.
        long id = insert("INSERT INTO THOUGHT(" + COLUMNS + ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values(thought));
        thought.setId(id);
        return id;
    }

    /**
     * Alias of insert that returns the id unboxed.
     */
    public long insertThought(Thought thought) throws ThoughtDataException {
        return insert(thought);
    }

    /**
     * Writes the thought.
     *
     * @param modified whether this is a change of the thought: then its modification date and
     *            counter move on
     */
    public void update(Thought thought, boolean modified) throws ThoughtDataException {
        // With modified false, the row is rewritten with the dates and counter the object already
        // holds. With true, a counter of 4 becomes 5 and the modified date becomes now, on the
        // object too.
        if (modified) {
            thought.setModifiedDate(new Timestamp(DateHelper.now()));
            thought.setModifyCounter(thought.getModifyCounter() + 1);
        }
        // The 29 column values followed by the id for WHERE ID = ?, which therefore sits at
        // params[29].
        Object[] values = values(thought);
        Object[] params = new Object[values.length + 1];
        System.arraycopy(values, 0, params, 0, values.length);
        params[values.length] = thought.getId();
        // H2's row-value form sets every listed column at once, so the object must carry all its
        // values, not just the changed ones; the type-specific values come from values() just as
        // on insert.
        update("UPDATE THOUGHT SET (" + COLUMNS + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?) WHERE ID = ?", params);
    }

    /**
     * Alias of update, as are save and saveThought.
     */
    public void updateThought(Thought thought, boolean modified) throws ThoughtDataException {
        update(thought, modified);
    }

    public void save(Thought thought, boolean modified) throws ThoughtDataException {
        update(thought, modified);
    }

    public void saveThought(Thought thought, boolean modified) throws ThoughtDataException {
        update(thought, modified);
    }

    /** Deletes the thoughts of the collection that are in the trash. */
    public void deleteThoughts(long collectionId) throws ThoughtDataException {
        // Removes only thoughts of this collection in the trash state; thoughts in other states
        // stay.
        update("DELETE FROM THOUGHT WHERE COLLECTION_ID = ? AND STATE = ?", collectionId, ThoughtState.TRASH.getValue());
    }

    // ---- mapping

    private static Object[] values(Thought thought) {
        // Plain thoughts keep all 13 special values null.
        Object[] special = new Object[13];
        if (thought instanceof ThoughtProject) {
            ThoughtProject project = (ThoughtProject) thought;
            // Projects have no estimation or location; ALL_DAY is written as false rather than
            // null.
            special = new Object[] { project.getStartDate(), project.getEndDate(), project.getProjectState(),
                project.getProjectCategory(), project.getProjectPriority(), null, null, null, false,
                project.getLastStateChange(), project.getDurationInOpen(), project.getDurationInProgress(),
                project.getDurationInClosed() };
        } else if (thought instanceof ThoughtTask) {
            ThoughtTask task = (ThoughtTask) thought;
            // Tasks fill every special value except LOCATION.
            special = new Object[] { task.getStartDate(), task.getEndDate(), task.getTaskState(),
                task.getTaskCategory(), task.getTaskPriority(), task.getEstimationType(), task.getEstimationValue(),
                null, false, task.getLastStateChange(), task.getDurationInOpen(), task.getDurationInProgress(),
                task.getDurationInClosed() };
        } else if (thought instanceof ThoughtEvent) {
            ThoughtEvent event = (ThoughtEvent) thought;
            // Events keep only dates, location and the all-day flag; state, category, priority and
            // durations stay null.
            special = new Object[] { event.getStartDate(), event.getEndDate(), null, null, null, null, null,
                event.getLocation(), event.isAllDay(), null, null, null, null };
        }
        // 16 entries, in the order of the common part of COLUMNS.
        Object[] common = { thought.getCollectionId(), thought.getTitle(), thought.getContent(),
            thought.getRawContent(), thought.getType(), thought.getState(), thought.getCreatedDate(),
            thought.getModifiedDate(), thought.getViewDate(), thought.getModifyCounter(), thought.getViewCounter(),
            thought.getSortIndex(), thought.getMarkerRedColor(), thought.getMarkerGreenColor(),
            thought.getMarkerBlueColor(), thought.getMobileThoughtId() };
        // Common values, then special ones: 29 in all, the order COLUMNS and both statements
        // expect.
        Object[] all = new Object[common.length + special.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(special, 0, all, common.length, special.length);
        return all;
    }

    /** Creates the thought of the row, a project, task or event by its type. */
    public static Thought map(ResultSet rs) throws SQLException {
        Thought thought;
        // TYPE picks the subclass. Any type other than project, task or event falls to a plain
        // Thought, and the special columns are then not read.
        switch (ThoughtType.getThoughtType(rs.getInt("TYPE"))) {
        case PROJECT:
            ThoughtProject project = new ThoughtProject();
            project.setStartDate(rs.getTimestamp("START_DATE"));
            project.setEndDate(rs.getTimestamp("END_DATE"));
            // JDBC getInt, getLong and getFloat return 0 for SQL NULL, and getBoolean returns
            // false, so a stored null comes back as 0 or false.
            project.setProjectState(rs.getInt("STATE_VALUE"));
            project.setProjectCategory(rs.getInt("CATEGORY"));
            project.setProjectPriority(rs.getInt("PRIORITY"));
            project.setLastStateChange(rs.getTimestamp("LAST_STATE_CHANGE"));
            project.setDurationInOpen(rs.getLong("DURATION_OPEN"));
            project.setDurationInProgress(rs.getLong("DURATION_PROGRESS"));
            project.setDurationInClosed(rs.getLong("DURATION_CLOSED"));
            thought = project;
            break;
        case TASK:
            ThoughtTask task = new ThoughtTask();
            task.setStartDate(rs.getTimestamp("START_DATE"));
            task.setEndDate(rs.getTimestamp("END_DATE"));
            task.setTaskState(rs.getInt("STATE_VALUE"));
            task.setTaskCategory(rs.getInt("CATEGORY"));
            task.setTaskPriority(rs.getInt("PRIORITY"));
            task.setEstimationType(rs.getInt("ESTIMATION_TYPE"));
            task.setEstimationValue(rs.getFloat("ESTIMATION_VALUE"));
            task.setLastStateChange(rs.getTimestamp("LAST_STATE_CHANGE"));
            task.setDurationInOpen(rs.getLong("DURATION_OPEN"));
            task.setDurationInProgress(rs.getLong("DURATION_PROGRESS"));
            task.setDurationInClosed(rs.getLong("DURATION_CLOSED"));
            thought = task;
            break;
        case EVENT:
            ThoughtEvent event = new ThoughtEvent();
            event.setStartDate(rs.getTimestamp("START_DATE"));
            event.setEndDate(rs.getTimestamp("END_DATE"));
            event.setLocation(rs.getString("LOCATION"));
            event.setAllDay(rs.getBoolean("ALL_DAY"));
            thought = event;
            break;
        default:
            thought = new Thought();
        }
        // The common columns are read for every type after the subclass fields, onto whichever
        // object the switch made.
        thought.setId(rs.getLong("ID"));
        thought.setCollectionId(rs.getLong("COLLECTION_ID"));
        thought.setTitle(rs.getString("TITLE"));
        thought.setContent(rs.getString("CONTENT"));
        thought.setRawContent(rs.getString("RAW_CONTENT"));
        thought.setType(rs.getInt("TYPE"));
        thought.setState(rs.getInt("STATE"));
        thought.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
        thought.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
        thought.setViewDate(rs.getTimestamp("VIEW_DATE"));
        thought.setModifyCounter(rs.getLong("MODIFY_COUNTER"));
        thought.setViewCounter(rs.getLong("VIEW_COUNTER"));
        // Read through the base-class helper rather than rs.getLong, unlike the other numeric
        // columns.
        thought.setSortIndex(getLong(rs, "SORT_INDEX"));
        thought.setMarkerRedColor(rs.getInt("MARKER_RED"));
        thought.setMarkerGreenColor(rs.getInt("MARKER_GREEN"));
        thought.setMarkerBlueColor(rs.getInt("MARKER_BLUE"));
        thought.setMobileThoughtId(rs.getString("MOBILE_THOUGHT_ID"));
        return thought;
    }
}
