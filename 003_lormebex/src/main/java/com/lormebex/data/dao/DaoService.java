package com.lormebex.data.dao;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;

/**
 * Creates the DAOs of the open library.
 */
public final class DaoService {

    private DaoService() {
    }

    /**
     * Returns a DAO of the given class working on the open library.
     *
     * @throws ThoughtDataException when no library is open or the class is no DAO
     */
    public static <T> T getDao(Class<T> daoClass) throws ThoughtDataException {
        // Called for its check only: it throws when no library is open, before any DAO is made.
        H2Connector.getInstance().getConnection();
        if (!Dao.class.isAssignableFrom(daoClass)) {
            throw new ThoughtDataException(daoClass.getName() + " is no DAO.");
        }
        try {
            // Needs a no-argument constructor; Dao is package-private, so only classes of this
            // package can pass the check above.
            return daoClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ThoughtDataException("Can't create " + daoClass.getName(), e);
        }
    }
}
