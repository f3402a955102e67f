package org.zendarex.develop.plugin.info;

import java.sql.SQLException;
import java.util.Properties;

import org.junit.Assume;

/**
 * Connections to the test databases on this machine (started by .ci/run): PostgreSQL and MariaDB,
 * database and user "zendarex". URLs and account come from system properties. Without the
 * servers the tests are skipped, unless -Dzendarex.db.required=true.
 */
public class TestDatabases {

	public static ConnectionDetailPOSTGRES postgres() throws SQLException {
		try {
			return ConnectionDetail.createConnectionPOSTGRES(
					System.getProperty("zendarex.pg.url", "jdbc:postgresql://localhost:5432/zendarex"), account(), false);
		} catch (SQLException e) {
			return unavailable(e);
		}
	}

	public static ConnectionDetailMARIADB mariadb() throws SQLException {
		try {
			return ConnectionDetail.createConnectionMARIADB(
					System.getProperty("zendarex.mariadb.url", "jdbc:mariadb://localhost:3306/zendarex"), account(), false);
		} catch (SQLException e) {
			return unavailable(e);
		}
	}

	/**
	 * "user" and "password" are the keys JDBC drivers read from the Properties.
	 */
	private static Properties account() {
		Properties p = new Properties();
		p.put("user", System.getProperty("zendarex.db.user", "zendarex"));
		p.put("password", System.getProperty("zendarex.db.password", "zendarex"));
		return p;
	}

	/**
	 * Skips only on SQLState class 08, the SQL standard's connection errors. Any other error, a
	 * missing state, or zendarex.db.required=true fails the test. The generic return lets both
	 * factories use this; the null return is reached only if the assumption passes.
	 */
	private static <T> T unavailable(SQLException e) throws SQLException {
		if (Boolean.getBoolean("zendarex.db.required") || e.getSQLState() == null || !e.getSQLState().startsWith("08")) {
			throw e;
		}
		Assume.assumeNoException("test database not running", e);
		return null;
	}
}
