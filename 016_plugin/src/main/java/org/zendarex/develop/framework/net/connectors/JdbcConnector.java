package org.zendarex.develop.framework.net.connectors;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens JDBC connections through one driver class; each DBMS has its subclass naming its driver.
 * The driver is loaded by this library's class loader and asked directly, so it need not be
 * registered where DriverManager would look.
 */
public abstract class JdbcConnector {

	/** The class name of the JDBC driver. */
	protected abstract String getDriverClassName();

	public Connection getConnection(String url, Properties connProp) throws SQLException {
		// A new driver instance is created for each call, loaded through this library's class
		// loader rather than found through DriverManager.
		Driver driver = loadDriver(getDriverClassName());
		Connection connection = driver.connect(url, connProp);
		// Driver.connect returns null for a URL it does not handle, so that case becomes an
		// SQLException with state 08001.
		if (connection == null) {
			throw new SQLException("The driver " + getDriverClassName() + " does not accept the URL " + url, "08001");
		}
		return connection;
	}

	protected static Driver loadDriver(String className) throws SQLException {
		try {
			return (Driver) Class.forName(className, true, JdbcConnector.class.getClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver not found: " + className, "08001", e);
		} catch (ReflectiveOperationException e) {
			throw new SQLException("JDBC driver cannot be created: " + className, "08001", e);
		}
	}
}
