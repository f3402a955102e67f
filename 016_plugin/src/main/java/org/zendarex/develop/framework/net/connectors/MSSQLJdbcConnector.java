package org.zendarex.develop.framework.net.connectors;

/**
 * Microsoft SQL Server through its JDBC driver (com.microsoft.sqlserver.jdbc.SQLServerDriver).
 */
public class MSSQLJdbcConnector extends JdbcConnector {

	/**
	 * Needs the driver jar on this library's class path; without it, getConnection throws
	 * SQLException.
	 */
	@Override
	protected String getDriverClassName() {
		return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	}
}
