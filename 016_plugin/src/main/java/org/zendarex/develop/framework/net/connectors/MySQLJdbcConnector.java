package org.zendarex.develop.framework.net.connectors;

/**
 * MySQL through its JDBC driver (com.mysql.cj.jdbc.Driver).
 */
public class MySQLJdbcConnector extends JdbcConnector {

	/**
	 * This class must be loadable by JdbcConnector's class loader, else connecting throws
	 * SQLException.
	 */
	@Override
	protected String getDriverClassName() {
		return "com.mysql.cj.jdbc.Driver";
	}
}
