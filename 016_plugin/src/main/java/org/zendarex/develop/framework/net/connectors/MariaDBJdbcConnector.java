package org.zendarex.develop.framework.net.connectors;

/**
 * MariaDB through its JDBC driver (org.mariadb.jdbc.Driver).
 */
public class MariaDBJdbcConnector extends JdbcConnector {

	/**
	 * Fails with an SQLException in state 08001 when the driver class cannot be found.
	 */
	@Override
	protected String getDriverClassName() {
		return "org.mariadb.jdbc.Driver";
	}
}
