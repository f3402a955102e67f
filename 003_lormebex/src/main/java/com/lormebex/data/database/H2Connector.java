package com.lormebex.data.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.lormebex.core.util.CryptoUtil;
import com.lormebex.data.ThoughtDataException;

/**
 * Holds the connection to the open library, an embedded H2 database, and checks the
 * connection data of libraries and old thought safes.
 * <p>
 * Callers name database files with the ".h2.db" suffix of H2 1.x; H2 2.x keeps a database
 * "name" in the file "name.mv.db", so a suffix is cut off before the URL is built.
 */
public final class H2Connector {

    /** The name of the library database in its folder. */
    public static final String LIBRARY_NAME = "ST-Library";
    /** The database user of libraries and safes. */
    static final String USER = "sa";

    /**
     * Created lazily; getInstance is synchronized so only one instance is ever made.
     */
    private static H2Connector instance;

    private Connection connection;
    private String databasePath;
    private String libraryPassword;

    private H2Connector() {
    }

    public static synchronized H2Connector getInstance() {
        if (instance == null) {
            instance = new H2Connector();
        }
        return instance;
    }

    /**
     * Opens the library in the given folder and makes it the one the DAOs use.
     *
     * @param folder the folder of the library
     * @param password the library password
     */
    public synchronized void connect(String folder, String password) throws ThoughtDataException {
        try {
            // IFEXISTS=TRUE makes H2 refuse to create a missing database, so a wrong folder fails
            // instead of yielding an empty library. The new connection opens before the old one
            // closes, so a failed open leaves the current library in use.
            Connection newConnection = open(libraryUrl(folder) + ";IFEXISTS=TRUE", USER, password);
            close();
            connection = newConnection;
            databasePath = folder;
            // Only the encoded form of the password is kept.
            libraryPassword = CryptoUtil.getInstance().encode(password);
        } catch (SQLException e) {
            throw new ThoughtDataException("Can't open library in " + folder, e);
        }
    }

    /** Closes the open library, if any. */
    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // closing fails only on a connection that is gone already
            }
            // The fields are cleared even when close failed, so getConnection then reports that no
            // library is open.
            connection = null;
            databasePath = null;
            libraryPassword = null;
        }
    }

    /** Returns the connection of the open library. */
    public synchronized Connection getConnection() throws ThoughtDataException {
        if (connection == null) {
            throw new ThoughtDataException("No library is open.");
        }
        return connection;
    }

    /** Tells whether the library in the given folder opens with the password. */
    public boolean canConnect(String folder, String password) {
        return canOpen(libraryUrl(folder), USER, password);
    }

    /** Tells whether the database file opens with the user and password. */
    public boolean canConnect(String file, String user, String password) {
        return canOpen(fileUrl(file), user, password);
    }

    /** Returns the encoded password of the open library. */
    public String getLibraryPassword() {
        return libraryPassword;
    }

    /** Returns the folder of the open library, or null. */
    public String getDatabasePath() {
        return databasePath;
    }

    /** Returns the backup folder beside the open library. */
    public String getDefaultBackupPath() {
        // Without an open library, the backup folder is placed under the user's home.
        String base = databasePath != null ? databasePath : System.getProperty("user.home");
        return new File(base, "backup").getAbsolutePath();
    }

    /** Opens an existing database file, such as an old thought safe. */
    public static Connection openDatabase(String file, String user, String password) throws SQLException {
        return open(fileUrl(file), user, password);
    }

    /** Opens the library in the given folder, creating its database file when it is missing. */
    public static Connection createLibrary(String folder, String password) throws SQLException {
        return open(libraryUrl(folder), USER, password);
    }

    static String libraryUrl(String folder) {
        // No IFEXISTS here, so createLibrary lets H2 create the file. connect and canOpen add the
        // flag themselves.
        return "jdbc:h2:file:" + new File(folder, LIBRARY_NAME).getAbsolutePath();
    }

    static String fileUrl(String file) {
        // The suffix is cut off before the URL is built; for example, "/data/old.h2.db" gives
        // "jdbc:h2:file:/data/old;IFEXISTS=TRUE".
        return "jdbc:h2:file:" + baseName(new File(file).getAbsolutePath()) + ";IFEXISTS=TRUE";
    }

    /** Cuts the H2 file suffix off a database file name. */
    public static String baseName(String file) {
        for (String suffix : new String[] { ".h2.db", ".mv.db" }) {
            if (file.endsWith(suffix)) {
                return file.substring(0, file.length() - suffix.length());
            }
        }
        return file;
    }

    static Connection open(String url, String user, String password) throws SQLException {
        try {
            // Loading the class registers the H2 driver with DriverManager.
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException("H2 driver missing", e);
        }
        // A null password is passed to H2 as an empty one.
        return DriverManager.getConnection(url, user, password == null ? "" : password);
    }

    private static boolean canOpen(String url, String user, String password) {
        // The flag is added when absent, so a mere check never creates a database.
        if (!url.contains("IFEXISTS")) {
            url += ";IFEXISTS=TRUE";
        }
        try (Connection test = open(url, user, password)) {
            // A timeout of 0 means no time limit. The test connection is closed by
            // try-with-resources either way.
            return test.isValid(0);
        } catch (SQLException e) {
            return false;
        }
    }
}
