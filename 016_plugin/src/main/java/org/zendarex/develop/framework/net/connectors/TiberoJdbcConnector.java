package org.zendarex.develop.framework.net.connectors;

/**
 * Tibero through its JDBC driver (com.tmax.tibero.jdbc.TbDriver).
 */
public class TiberoJdbcConnector extends JdbcConnector {

	/**
	 * Needs the driver on this library's class path, else getConnection throws SQLException.
	 */
	@Override
	protected String getDriverClassName() {
		return "com.tmax.tibero.jdbc.TbDriver";
	}
}
