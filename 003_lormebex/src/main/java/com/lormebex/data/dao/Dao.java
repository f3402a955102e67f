/*
 * Base of the DAOs. Each call takes the connection from H2Connector, prepares a statement, binds
 * the varargs as 1-based parameters with setObject and runs it. Read methods collect every row
 * through a RowMapper, and queryOne and queryLong narrow that list to one value. Any SQLException
 * is rethrown as the unchecked ThoughtDataException, with a prefix telling whether reading,
 * writing or inserting failed.
 */
package com.lormebex.data.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;

/**
 * Runs the SQL of the DAOs on the open library; values are always passed as parameters.
 */
abstract class Dao {

    /** Reads one object from the current row. */
    interface RowMapper<T> {
        T map(ResultSet rs) throws SQLException;
    }

    Connection connection() throws ThoughtDataException {
        return H2Connector.getInstance().getConnection();
    }

    <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) throws ThoughtDataException {
        // Try-with-resources closes both the statement and the result set, whether mapping
        // succeeds or throws.
        try (PreparedStatement statement = prepare(sql, false, params); ResultSet rs = statement.executeQuery()) {
            List<T> result = new ArrayList<T>();
            while (rs.next()) {
                result.add(mapper.map(rs));
            }
            return result;
        } catch (SQLException e) {
            throw new ThoughtDataException("Can't read: " + e.getMessage(), e);
        }
    }

    /** Returns the first object found, or null. */
    <T> T queryOne(String sql, RowMapper<T> mapper, Object... params) throws ThoughtDataException {
        List<T> result = query(sql, mapper, params);
        // Any further rows are still read and mapped but then ignored; callers rely on their ORDER
        // BY to decide which row comes first.
        return result.isEmpty() ? null : result.get(0);
    }

    /** Returns the number in the first column of the first row, 0 for no row or NULL. */
    long queryLong(String sql, Object... params) throws ThoughtDataException {
        // rs.getLong gives 0 for SQL NULL, so SUM over no rows yields 0. The value is null only
        // when there is no row at all, and it is then turned into 0 as well.
        Long value = queryOne(sql, rs -> rs.getLong(1), params);
        return value == null ? 0 : value;
    }

    int update(String sql, Object... params) throws ThoughtDataException {
        try (PreparedStatement statement = prepare(sql, false, params)) {
            // Returns the number of rows changed, which is 0 when nothing matched.
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new ThoughtDataException("Can't write: " + e.getMessage(), e);
        }
    }

    /** Runs an INSERT and returns the generated key. */
    long insert(String sql, Object... params) throws ThoughtDataException {
        try (PreparedStatement statement = prepare(sql, true, params)) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                // Reads the first generated key; if there is none, getLong throws an SQLException
                // that becomes a ThoughtDataException.
                keys.next();
                return keys.getLong(1);
            }
        } catch (SQLException e) {
            throw new ThoughtDataException("Can't insert: " + e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(String sql, boolean keys, Object... params) throws ThoughtDataException, SQLException {
        PreparedStatement statement = keys ? connection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
                : connection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters are 1-based, so params[0] binds to the first placeholder.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /** Reads a nullable BIGINT. */
    static Long getLong(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        // wasNull must be asked right after getLong, because getLong alone returns 0 for NULL.
        return rs.wasNull() ? null : Long.valueOf(value);
    }
}
