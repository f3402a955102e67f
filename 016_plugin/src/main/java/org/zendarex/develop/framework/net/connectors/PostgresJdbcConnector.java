package org.zendarex.develop.framework.net.connectors;

/**
 * PostgreSQL through its JDBC driver (org.postgresql.Driver).
 */
public class PostgresJdbcConnector extends JdbcConnector {

	/**
	 * A missing driver jar surfaces as SQLException "JDBC driver not found".
	 */
	@Override
	protected String getDriverClassName() {
		return "org.postgresql.Driver";
	}
}
