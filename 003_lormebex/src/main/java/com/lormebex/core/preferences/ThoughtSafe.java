package com.lormebex.core.preferences;

import java.util.Objects;

/**
 * A thought safe of the first version: a database file of its own, "folder/databaseName.h2.db",
 * registered under a name.
 */
public class ThoughtSafe {

    /**
     * These field names are the keys in the stored JSON that Gson reads, so renaming one stops
     * stored safes from loading.
     */
    private String name;
    private String path;
    private String databaseName;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }

    /** Returns the folder of the database file, without a closing separator. */
    public String getFolder() {
        // Only one closing separator is removed: "a/b//" becomes "a/b/". A null path stays null.
        return path != null && (path.endsWith("/") || path.endsWith("\\")) ? path.substring(0, path.length() - 1) : path;
    }

    public String getDirectory() {
        return getFolder();
    }

    /** Returns the database user, which is the name of the database file. */
    public String getUsername() {
        return databaseName;
    }

    @Override
    public boolean equals(Object obj) {
        // The name is ignored, and "x/" and "x" give the same folder, so those safes are equal.
        return obj instanceof ThoughtSafe && Objects.equals(getFolder(), ((ThoughtSafe) obj).getFolder())
                && Objects.equals(databaseName, ((ThoughtSafe) obj).databaseName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFolder(), databaseName);
    }
}
