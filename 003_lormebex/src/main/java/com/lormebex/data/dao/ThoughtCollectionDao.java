/*
 * Stores collections in THOUGHT_COLLECTION, each with a name, user name, password field, external
 * id and the IN_SYNC and LOCKED flags. insert writes a new row and copies the generated id back.
 * update rewrites every column of the row with that id, and reads map rows through one shared
 * mapper. The other public methods are aliases of update, getById or findAll.
 */
package com.lormebex.data.dao;

import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;

/**
 * Reads and writes the collections of the library.
 */
public class ThoughtCollectionDao extends Dao {

    private static final Dao.RowMapper<ThoughtCollection> COLLECTION = rs -> {
        ThoughtCollection collection = new ThoughtCollection();
        collection.setCollectionId(rs.getLong("COLLECTION_ID"));
        collection.setColName(rs.getString("COL_NAME"));
        collection.setColUsername(rs.getString("COL_USERNAME"));
        collection.setColPass(rs.getString("COL_PASS"));
        collection.setExternalColId(rs.getString("EXTERNAL_COL_ID"));
        // getBoolean reads SQL NULL as false, so a row without flags maps to not in sync and
        // unlocked.
        collection.setInSync(rs.getBoolean("IN_SYNC"));
        collection.setLocked(rs.getBoolean("LOCKED"));
        return collection;
    };

    /** Inserts the collection and returns its id. */
    public Long insert(ThoughtCollection collection) throws ThoughtDataException {
        // COLLECTION_ID is left to the database; the generated key returned by the inherited
        // insert becomes the new id.
        long id = insert("INSERT INTO THOUGHT_COLLECTION(COL_NAME, COL_USERNAME, COL_PASS, EXTERNAL_COL_ID, IN_SYNC, "
                + "LOCKED) VALUES(?, ?, ?, ?, ?, ?)", collection.getColName(), collection.getColUsername(),
                collection.getColPass(), collection.getExternalColId(), collection.isInSync(), collection.isLocked());
        // The id is written back, so the same object can be passed to update afterwards.
        collection.setCollectionId(id);
        return id;
    }

    public void update(ThoughtCollection collection) throws ThoughtDataException {
        // Every column is written from the object, so any field the caller left unset overwrites
        // the stored value. An id that matches no row changes nothing.
        update("UPDATE THOUGHT_COLLECTION SET COL_NAME = ?, COL_USERNAME = ?, COL_PASS = ?, EXTERNAL_COL_ID = ?, "
                + "IN_SYNC = ?, LOCKED = ? WHERE COLLECTION_ID = ?", collection.getColName(),
                collection.getColUsername(), collection.getColPass(), collection.getExternalColId(),
                collection.isInSync(), collection.isLocked(), collection.getCollectionId());
    }

    public void updateCollection(ThoughtCollection collection) throws ThoughtDataException {
        update(collection);
    }

    /** Deletes the collection with all its thoughts. */
    public void delete(long collectionId) throws ThoughtDataException {
        update("DELETE FROM THOUGHT_COLLECTION WHERE COLLECTION_ID = ?", collectionId);
    }

    public ThoughtCollection getById(long collectionId) throws ThoughtDataException {
        // Returns null when no collection has the id.
        return queryOne("SELECT * FROM THOUGHT_COLLECTION WHERE COLLECTION_ID = ?", COLLECTION, collectionId);
    }

    public ThoughtCollection getCollection(long collectionId) throws ThoughtDataException {
        return getById(collectionId);
    }

    /** Returns the collections in the order they were made. */
    public List<ThoughtCollection> findAll() throws ThoughtDataException {
        // An empty library yields an empty list, not null.
        return query("SELECT * FROM THOUGHT_COLLECTION ORDER BY COLLECTION_ID", COLLECTION);
    }

    public List<ThoughtCollection> getCollections() throws ThoughtDataException {
        return findAll();
    }

    public List<ThoughtCollection> getAll() throws ThoughtDataException {
        return findAll();
    }

    public List<ThoughtCollection> getAllCollections() throws ThoughtDataException {
        return findAll();
    }
}
