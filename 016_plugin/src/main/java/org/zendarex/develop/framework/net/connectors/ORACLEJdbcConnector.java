package org.zendarex.develop.framework.net.connectors;

/**
 * Oracle through its JDBC driver (oracle.jdbc.OracleDriver).
 */
public class ORACLEJdbcConnector extends JdbcConnector {

	/**
	 * Instantiated afresh for each connection through JdbcConnector.loadDriver.
	 */
	@Override
	protected String getDriverClassName() {
		return "oracle.jdbc.OracleDriver";
	}
}
