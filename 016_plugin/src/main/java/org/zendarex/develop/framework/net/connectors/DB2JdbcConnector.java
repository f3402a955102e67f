package org.zendarex.develop.framework.net.connectors;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * DB2 through the IBM JCC driver: type 4 (jdbc:db2://host:port/db) or type 2 (jdbc:db2:alias,
 * through the local DB2 client).
 */
public class DB2JdbcConnector extends JdbcConnector {
	private static final String DRIVER = "com.ibm.db2.jcc.DB2Driver";

	@Override
	protected String getDriverClassName() {
		return DRIVER;
	}

	/** A type-2 connection; a bare alias is taken as jdbc:db2:alias. */
	public static Connection getType2Connection(String url, Properties connProp) throws SQLException {
		// Anything not already a JDBC URL counts as an alias, so "SAMPLE" becomes
		// "jdbc:db2:SAMPLE". A null url throws NullPointerException.
		if (!url.startsWith("jdbc:")) {
			url = "jdbc:db2:" + url;
		}
		return new DB2JdbcConnector().getConnection(url, connProp);
	}
}
