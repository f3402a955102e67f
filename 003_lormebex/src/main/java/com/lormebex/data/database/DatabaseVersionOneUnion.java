package com.lormebex.data.database;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.CommonSettingDao;
import com.lormebex.data.dao.DaoService;

/**
 * Registers the collections whose data are laid out in the first version of the library schema.
 */
public final class DatabaseVersionOneUnion {

    /** The schema version of the library's collections. */
    static final String VERSION = "1";
    /**
     * Eager singleton; it holds no state of its own.
     */
    private static final DatabaseVersionOneUnion INSTANCE = new DatabaseVersionOneUnion();

    private DatabaseVersionOneUnion() {
    }

    public static DatabaseVersionOneUnion getInstance() {
        return INSTANCE;
    }

    /** Records that the new collection is kept in this schema version. */
    public void addCollection(Long collectionId) throws ThoughtDataException {
        // The setting key carries the collection id; for example, collection 42 gets
        // "schema-version-42" set to "1".
        DaoService.getDao(CommonSettingDao.class).setValue("schema-version-" + collectionId, VERSION);
    }
}
