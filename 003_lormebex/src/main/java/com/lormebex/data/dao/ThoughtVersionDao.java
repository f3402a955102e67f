/*
 * Stores snapshots of thoughts in THOUGHT_VERSION, each tied to its thought by MASTER_THOUGHT_ID.
 * insert flattens a version into 18 columns, with the 8 type-specific ones null where the type has
 * none. VERSION rebuilds the right subclass from TYPE when a version is read back. getVersions
 * lists only id, date and sync flag for each version, and getVersion loads the full row of one of
 * them.
 */
package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.SimpleThoughtVersion;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subversions.ThoughtEventVersion;
import com.lormebex.data.model.subversions.ThoughtProjectVersion;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;

/**
 * Reads and writes the versions of thoughts.
 */
public class ThoughtVersionDao extends Dao {

    /**
     * Picks the subclass by TYPE, as ThoughtDao.map does for thoughts. Versions carry fewer type
     * values: no durations, last state change or all-day flag. JDBC turns a NULL numeric column
     * into 0 here too.
     */
    private static final Dao.RowMapper<ThoughtVersion> VERSION = rs -> {
        ThoughtVersion version;
        switch (ThoughtType.getThoughtType(rs.getInt("TYPE"))) {
        case PROJECT:
            ThoughtProjectVersion project = new ThoughtProjectVersion();
            project.setStartDate(rs.getTimestamp("START_DATE"));
            project.setEndDate(rs.getTimestamp("END_DATE"));
            project.setProjectState(rs.getInt("STATE_VALUE"));
            project.setProjectCategory(rs.getInt("CATEGORY"));
            project.setProjectPriority(rs.getInt("PRIORITY"));
            version = project;
            break;
        case TASK:
            ThoughtTaskVersion task = new ThoughtTaskVersion();
            task.setStartDate(rs.getTimestamp("START_DATE"));
            task.setEndDate(rs.getTimestamp("END_DATE"));
            task.setTaskState(rs.getInt("STATE_VALUE"));
            task.setTaskCategory(rs.getInt("CATEGORY"));
            task.setTaskPriority(rs.getInt("PRIORITY"));
            task.setEstimationType(rs.getInt("ESTIMATION_TYPE"));
            task.setEstimationValue(rs.getFloat("ESTIMATION_VALUE"));
            version = task;
            break;
        case EVENT:
            ThoughtEventVersion event = new ThoughtEventVersion();
            event.setStartDate(rs.getTimestamp("START_DATE"));
            event.setEndDate(rs.getTimestamp("END_DATE"));
            event.setLocation(rs.getString("LOCATION"));
            version = event;
            break;
        default:
            version = new ThoughtVersion();
        }
        // Common fields are set after the switch, on whichever object it made; version ids are
        // read as int.
        version.setThoughtVersionId(rs.getInt("VERSION_ID"));
        version.setMasterThoughtId(rs.getLong("MASTER_THOUGHT_ID"));
        version.setVersionDate(rs.getTimestamp("VERSION_DATE"));
        version.setCreatedBySync(rs.getBoolean("CREATED_BY_SYNC"));
        version.setTitle(rs.getString("TITLE"));
        version.setContent(rs.getString("CONTENT"));
        version.setRawContent(rs.getString("RAW_CONTENT"));
        version.setType(rs.getInt("TYPE"));
        version.setMarkerRedColor(rs.getInt("MARKER_RED"));
        version.setMarkerGreenColor(rs.getInt("MARKER_GREEN"));
        version.setMarkerBlueColor(rs.getInt("MARKER_BLUE"));
        return version;
    };

    /** Stores the version and returns its id. */
    public int insert(ThoughtVersion version) throws ThoughtDataException {
        // Eight slots for START_DATE through LOCATION; a plain version keeps them all null.
        Object[] special = { null, null, null, null, null, null, null, null };
        if (version instanceof ThoughtProjectVersion) {
            ThoughtProjectVersion project = (ThoughtProjectVersion) version;
            // Projects leave estimation and location null.
            special = new Object[] { project.getStartDate(), project.getEndDate(), project.getProjectState(),
                project.getProjectCategory(), project.getProjectPriority(), null, null, null };
        } else if (version instanceof ThoughtTaskVersion) {
            ThoughtTaskVersion task = (ThoughtTaskVersion) version;
            // Tasks fill every slot except LOCATION.
            special = new Object[] { task.getStartDate(), task.getEndDate(), task.getTaskState(),
                task.getTaskCategory(), task.getTaskPriority(), task.getEstimationType(), task.getEstimationValue(),
                null };
        } else if (version instanceof ThoughtEventVersion) {
            ThoughtEventVersion event = (ThoughtEventVersion) version;
            // Events keep only their dates and location.
            special = new Object[] { event.getStartDate(), event.getEndDate(), null, null, null, null, null,
                event.getLocation() };
        }
        // Ten common values followed by the eight special ones match the 18 columns and
        // placeholders; the generated key comes back as a long and is cast to int.
        int id = (int) insert("INSERT INTO THOUGHT_VERSION(MASTER_THOUGHT_ID, VERSION_DATE, CREATED_BY_SYNC, TITLE, "
                + "CONTENT, RAW_CONTENT, TYPE, MARKER_RED, MARKER_GREEN, MARKER_BLUE, START_DATE, END_DATE, "
                + "STATE_VALUE, CATEGORY, PRIORITY, ESTIMATION_TYPE, ESTIMATION_VALUE, LOCATION) "
                + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                version.getMasterThoughtId(), version.getVersionDate(), version.isCreatedBySync(), version.getTitle(),
                version.getContent(), version.getRawContent(), version.getType(), version.getMarkerRedColor(),
                version.getMarkerGreenColor(), version.getMarkerBlueColor(), special[0], special[1], special[2],
                special[3], special[4], special[5], special[6], special[7]);
        // The new id is written onto the passed object as well as returned.
        version.setThoughtVersionId(id);
        return id;
    }

    /**
     * Alias of insert.
     */
    public int addVersion(ThoughtVersion version) throws ThoughtDataException {
        return insert(version);
    }

    /** Returns the versions of the thought, the newest first. */
    public List<SimpleThoughtVersion> getVersions(long thoughtId) throws ThoughtDataException {
        // Newest first; among versions with the same date, the higher VERSION_ID comes first. Only
        // three columns are read, by position.
        return query("SELECT VERSION_ID, VERSION_DATE, CREATED_BY_SYNC FROM THOUGHT_VERSION WHERE MASTER_THOUGHT_ID = ? "
                + "ORDER BY VERSION_DATE DESC, VERSION_ID DESC",
                rs -> new SimpleThoughtVersion(rs.getInt(1), rs.getTimestamp(2), rs.getBoolean(3)), thoughtId);
    }

    public ThoughtVersion getVersion(int versionId) throws ThoughtDataException {
        // Selects every column so VERSION can rebuild the type-specific fields.
        return queryOne("SELECT * FROM THOUGHT_VERSION WHERE VERSION_ID = ?", VERSION, versionId);
    }

    public void deleteVersion(int versionId) throws ThoughtDataException {
        // Removes one version; an id with no row changes nothing.
        update("DELETE FROM THOUGHT_VERSION WHERE VERSION_ID = ?", versionId);
    }

    public void deleteAllVersions(long thoughtId) throws ThoughtDataException {
        // Removes every version of the thought; this statement leaves the THOUGHT row itself
        // alone.
        update("DELETE FROM THOUGHT_VERSION WHERE MASTER_THOUGHT_ID = ?", thoughtId);
    }
}
