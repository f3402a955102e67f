/*
 * Sets up the H2 library on disk and turns a thought into a version snapshot. createDatabase makes
 * the folder, runs every SCHEMA statement through one connection, adds the FULL_TEXT indexes only
 * when the database file did not exist before, and only then passes the path and password to the
 * H2Connector instance. Every SCHEMA statement uses IF NOT EXISTS, so running it against an
 * existing library adds what is absent and leaves the rest alone. The foreign keys cascade, so
 * deleting a collection row removes its thoughts and tags, and through them the child, tag, link,
 * version and attachment rows. createVersion copies the shared thought values, plus the values of
 * the thought's subclass, into the matching version class.
 */
package com.lormebex.data.database.util;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.UpdateDatabaseException;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtVersion;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.subversions.ThoughtEventVersion;
import com.lormebex.data.model.subversions.ThoughtProjectVersion;
import com.lormebex.data.model.subversions.ThoughtTaskVersion;

/**
 * Creates libraries and their schema, and builds versions of thoughts.
 */
public final class DatabaseHelper {

    /** The columns of a thought that a version keeps too. */
    private static final String THOUGHT_VALUES = "TITLE VARCHAR, CONTENT CLOB, RAW_CONTENT CLOB, TYPE INT, "
            + "MARKER_RED INT, MARKER_GREEN INT, MARKER_BLUE INT, START_DATE TIMESTAMP, END_DATE TIMESTAMP, "
            + "STATE_VALUE INT, CATEGORY INT, PRIORITY INT, ESTIMATION_TYPE INT, ESTIMATION_VALUE REAL, "
            + "LOCATION VARCHAR, ALL_DAY BOOLEAN DEFAULT FALSE";

    /** The schema of a library: projects, tasks and events share the table of thoughts. */
    static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS THOUGHT_COLLECTION(COLLECTION_ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "COL_NAME VARCHAR, COL_USERNAME VARCHAR, COL_PASS VARCHAR, EXTERNAL_COL_ID VARCHAR, "
            + "IN_SYNC BOOLEAN DEFAULT FALSE, LOCKED BOOLEAN DEFAULT FALSE)",
        "CREATE TABLE IF NOT EXISTS THOUGHT(ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "COLLECTION_ID BIGINT NOT NULL REFERENCES THOUGHT_COLLECTION ON DELETE CASCADE, " + THOUGHT_VALUES
            + ", STATE INT DEFAULT 0, CREATED_DATE TIMESTAMP, MODIFIED_DATE TIMESTAMP, VIEW_DATE TIMESTAMP, "
            + "MODIFY_COUNTER BIGINT DEFAULT 0, VIEW_COUNTER BIGINT DEFAULT 0, SORT_INDEX BIGINT, "
            + "MOBILE_THOUGHT_ID VARCHAR, LAST_STATE_CHANGE TIMESTAMP, DURATION_OPEN BIGINT DEFAULT 0, "
            + "DURATION_PROGRESS BIGINT DEFAULT 0, DURATION_CLOSED BIGINT DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS THOUGHT_CHILD(PARENT_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, "
            + "CHILD_ID BIGINT PRIMARY KEY REFERENCES THOUGHT ON DELETE CASCADE)",
        "CREATE TABLE IF NOT EXISTS TAG(TAG_ID BIGINT AUTO_INCREMENT PRIMARY KEY, TAG_NAME VARCHAR NOT NULL, "
            + "COLLECTION_ID BIGINT NOT NULL REFERENCES THOUGHT_COLLECTION ON DELETE CASCADE)",
        "CREATE TABLE IF NOT EXISTS THOUGHT_TAG(THOUGHT_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, "
            + "TAG_ID BIGINT NOT NULL REFERENCES TAG ON DELETE CASCADE, PRIMARY KEY(THOUGHT_ID, TAG_ID))",
        "CREATE TABLE IF NOT EXISTS THOUGHT_LINK(FROM_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, "
            + "TO_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, PRIMARY KEY(FROM_ID, TO_ID))",
        "CREATE TABLE IF NOT EXISTS THOUGHT_VERSION(VERSION_ID INT AUTO_INCREMENT PRIMARY KEY, "
            + "MASTER_THOUGHT_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, VERSION_DATE TIMESTAMP, "
            + "CREATED_BY_SYNC BOOLEAN DEFAULT FALSE, " + THOUGHT_VALUES + ")",
        "CREATE TABLE IF NOT EXISTS ATTACHMENT(ATTACHMENT_ID BIGINT AUTO_INCREMENT PRIMARY KEY, "
            + "THOUGHT_ID BIGINT NOT NULL REFERENCES THOUGHT ON DELETE CASCADE, COLLECTION_ID BIGINT, "
            + "FILENAME VARCHAR, DESCRIPTION VARCHAR, FILE_SIZE BIGINT, ATTACHED_DATE TIMESTAMP, "
            + "MODIFIED_DATE TIMESTAMP, EXTERNAL_ATTACHMENT_ID VARCHAR, PAYLOAD BLOB)",
        "CREATE TABLE IF NOT EXISTS COMMON_SETTING(SETTING_KEY VARCHAR PRIMARY KEY, SETTING_VALUE VARCHAR)",
        "CREATE TABLE IF NOT EXISTS SETTING(SETTING_KEY VARCHAR, USER_ID BIGINT, SETTING_VALUE VARCHAR, "
            + "PRIMARY KEY(SETTING_KEY, USER_ID))",
        "CREATE TABLE IF NOT EXISTS FT_DEVICE(INTERNAL_ID BIGINT AUTO_INCREMENT PRIMARY KEY, DEV_ID VARCHAR UNIQUE, "
            + "DEV_NAME VARCHAR, TARGET_DEVICE BOOLEAN DEFAULT FALSE)",
        "CREATE TABLE IF NOT EXISTS FT_DEVICE_COLLECTION(INTERNAL_ID BIGINT REFERENCES FT_DEVICE ON DELETE CASCADE, "
            + "COLLECTION_ID BIGINT REFERENCES THOUGHT_COLLECTION ON DELETE CASCADE, PRIMARY KEY(INTERNAL_ID, COLLECTION_ID))",
        "CREATE TABLE IF NOT EXISTS SYNC_CHANGE(CHANGE_ID BIGINT AUTO_INCREMENT PRIMARY KEY, THOUGHT_ID BIGINT, "
            + "COLLECTION_ID BIGINT, DEV_ID VARCHAR, CHANGE_TYPE VARCHAR, CHANGE_VALUE VARBINARY, CHANGE_DATE TIMESTAMP)",
        "CREATE INDEX IF NOT EXISTS THOUGHT_COLLECTION_IDX ON THOUGHT(COLLECTION_ID, TYPE, STATE)",
        "CREATE ALIAS IF NOT EXISTS FT_INIT FOR 'org.h2.fulltext.FullText.init'",
        "CALL FT_INIT()",
    };

    /** The full-text indexes, made once when the library is created. */
    static final String[] FULL_TEXT = {
        "CALL FT_CREATE_INDEX('PUBLIC', 'THOUGHT', 'TITLE,RAW_CONTENT')",
        "CALL FT_CREATE_INDEX('PUBLIC', 'ATTACHMENT', 'FILENAME,DESCRIPTION')",
    };

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private DatabaseHelper() {
    }

    /**
     * Creates the library in the given folder, or brings the schema of the library there up to
     * date, and opens it.
     *
     * @param path the folder of the library
     * @param password the library password
     */
    public static void createDatabase(String path, String password) throws ThoughtDataException, UpdateDatabaseException {
        // mkdirs also makes any missing parent folders; its false result for a folder that already
        // exists is ignored.
        new File(path).mkdirs();
        // The check runs before the connection opens, because opening an H2 database creates this
        // file and a later check would always find it.
        boolean isNew = !new File(path, H2Connector.LIBRARY_NAME + ".mv.db").exists();
        // Both resources close in reverse order, statement first and then connection, before the
        // connect call below runs.
        try (Connection connection = H2Connector.createLibrary(path, password); Statement statement = connection.createStatement()) {
            // Order matters: THOUGHT references THOUGHT_COLLECTION, the other tables reference
            // THOUGHT, and FT_INIT must run before the FT_CREATE_INDEX calls below can work.
            for (String sql : SCHEMA) {
                statement.execute(sql);
            }
            // An existing library gets no indexes here, so one that was created without them stays
            // without them.
            if (isNew) {
                for (String sql : FULL_TEXT) {
                    statement.execute(sql);
                }
            }
        } catch (SQLException e) {
            // Any SQL failure, whether from opening the connection or from any statement, ends
            // here with the path in the message, and connect below is never reached.
            throw new UpdateDatabaseException("Can't create library in " + path, e);
        }
        // Runs only after every statement has succeeded, with the same path and password that
        // created the library.
        H2Connector.getInstance().connect(path, password);
    }

    /** Returns the thought safes registered in the preferences. */
    public static List<ThoughtSafe> getThoughtSafes() {
        // A ThoughtCoreException from the preferences gives an empty, unmodifiable list instead of
        // an exception, which is the same result as having no safes registered.
        try {
            return PreferenceAccessor.getInstance().getAllThoughtSafes();
        } catch (ThoughtCoreException e) {
            return Collections.emptyList();
        }
    }

    /** Returns the name of a database file without its folder and suffix. */
    public static String getDatabaseName(File file) {
        // Only the last path element is passed on, so the folder part never reaches baseName; a
        // null file throws NullPointerException.
        return H2Connector.baseName(file.getName());
    }

    /** Returns the backup file of the library in the given backup folder. */
    public static File getBackupFile(String backupPath) {
        // The name depends only on LIBRARY_NAME, so every backup made into the same folder maps to
        // the same file.
        return new File(backupPath, H2Connector.LIBRARY_NAME + ".zip");
    }

    /** Builds a version holding the current values of the thought. */
    public static ThoughtVersion createVersion(Thought thought) {
        // The runtime class chooses the version class: a ThoughtProject adds five extra values, a
        // ThoughtTask seven, a ThoughtEvent three, and any other thought gets a plain
        // ThoughtVersion with only the shared values.
        ThoughtVersion version;
        if (thought instanceof ThoughtProject) {
            ThoughtProject project = (ThoughtProject) thought;
            ThoughtProjectVersion projectVersion = new ThoughtProjectVersion();
            projectVersion.setStartDate(project.getStartDate());
            projectVersion.setEndDate(project.getEndDate());
            projectVersion.setProjectState(project.getProjectState());
            projectVersion.setProjectCategory(project.getProjectCategory());
            projectVersion.setProjectPriority(project.getProjectPriority());
            version = projectVersion;
        } else if (thought instanceof ThoughtTask) {
            ThoughtTask task = (ThoughtTask) thought;
            ThoughtTaskVersion taskVersion = new ThoughtTaskVersion();
            taskVersion.setStartDate(task.getStartDate());
            taskVersion.setEndDate(task.getEndDate());
            taskVersion.setTaskState(task.getTaskState());
            taskVersion.setTaskCategory(task.getTaskCategory());
            taskVersion.setTaskPriority(task.getTaskPriority());
            taskVersion.setEstimationType(task.getEstimationType());
            taskVersion.setEstimationValue(task.getEstimationValue());
            version = taskVersion;
        } else if (thought instanceof ThoughtEvent) {
            ThoughtEvent event = (ThoughtEvent) thought;
            ThoughtEventVersion eventVersion = new ThoughtEventVersion();
            eventVersion.setStartDate(event.getStartDate());
            eventVersion.setEndDate(event.getEndDate());
            eventVersion.setLocation(event.getLocation());
            version = eventVersion;
        } else {
            version = new ThoughtVersion();
        }
        // getId returns a Long that is unboxed into a long here, so a thought without an id, such
        // as a fresh clone, throws NullPointerException; the thought must be stored first.
        version.setMasterThoughtId(thought.getId());
        // The version date is the moment of this call, not the thought's modified date.
        version.setVersionDate(new Timestamp(DateHelper.now()));
        // Only the title, content, raw content, type and three marker colours are shared; the
        // thought's state, dates, counters and sort index are not kept, and the version id and
        // createdBySync are left at 0 and false.
        version.setTitle(thought.getTitle());
        version.setContent(thought.getContent());
        version.setRawContent(thought.getRawContent());
        version.setType(thought.getType());
        version.setMarkerRedColor(thought.getMarkerRedColor());
        version.setMarkerGreenColor(thought.getMarkerGreenColor());
        version.setMarkerBlueColor(thought.getMarkerBlueColor());
        return version;
    }
}
