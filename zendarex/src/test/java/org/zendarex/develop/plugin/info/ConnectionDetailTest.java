/*
 * Runs the same round trip on live PostgreSQL and MariaDB connections obtained from TestDatabases.
 * It checks the reported kind number, product and user, then fills a temporary table with one full
 * row and one mostly-null row. It reads the table back into a ResultSetSqlResult. The asserts pin
 * down what setData produces: column names in select order, each row as a list, long text whole,
 * DATE as java.sql.Date, DECIMAL with its scale, and SQL NULL as null.
 */
package org.zendarex.develop.plugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;
import org.zendarex.develop.plugin.jdbc.framework.result.ResultSetSqlResult;

/** The JDBC connection job against real PostgreSQL and MariaDB servers, read into a ResultSet model. */
public class ConnectionDetailTest {
	/**
	 * 5000 'x' characters (new char[5000] is all '\0' before the replace), checked to come back
	 * whole rather than cut.
	 */
	private static final String LONG = new String(new char[5000]).replace('\0', 'x');

	private void roundTrip(ConnectionDetail detail, int kind, String product) throws Exception {
		// The detail is closed in finally, so a failed assert still releases the connection.
		try {
			assertEquals(kind, detail.getKindOfDB());
			assertEquals(product, detail.getConnectedProductName());
			assertEquals("zendarex", detail.getConnectedUSER());
			Connection c = detail.getConnection();
			assertFalse(c.getAutoCommit());
			try (Statement s = c.createStatement()) {
				// A temporary table belongs to this session and is dropped when the connection
				// closes, so no cleanup statement is needed.
				s.execute("CREATE TEMPORARY TABLE zx_person (id INT, name VARCHAR(20), note TEXT, born DATE, sal DECIMAL(8,2))");
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO zx_person VALUES (?, ?, ?, ?, ?)")) {
				p.setInt(1, 1);
				p.setString(2, "Ann");
				p.setString(3, LONG);
				p.setDate(4, java.sql.Date.valueOf("1990-05-17"));
				p.setBigDecimal(5, new BigDecimal("1234.50"));
				p.executeUpdate();
				// The same statement is reused for the second row, so every parameter is set
				// again, with a JDBC type given for each null.
				p.setInt(1, 2);
				p.setString(2, "Bob");
				p.setNull(3, java.sql.Types.VARCHAR);
				p.setNull(4, java.sql.Types.DATE);
				p.setNull(5, java.sql.Types.DECIMAL);
				p.executeUpdate();
			}
			ResultSetSqlResult result = new ResultSetSqlResult();
			try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT id, name, note, born, sal FROM zx_person ORDER BY id")) {
				// setData reads the result set while its statement is still open; the try then
				// closes both.
				result.setData(c, rs);
			}
			assertEquals("[id, name, note, born, sal]", result.getColumns().toString());
			List<?> ann = (List<?>) result.getRows().get(0);
			assertEquals("Ann", ann.get(1));
			assertEquals(LONG, ann.get(2));
			assertEquals(java.sql.Date.valueOf("1990-05-17"), ann.get(3));
			// BigDecimal.equals compares scale as well, so the value must come back as 1234.50,
			// not 1234.5.
			assertEquals(new BigDecimal("1234.50"), ann.get(4));
			List<?> bob = (List<?>) result.getRows().get(1);
			assertNull(bob.get(2));
			assertNull(bob.get(4));
		} finally {
			detail.close();
		}
	}

	@Test
	public void postgres() throws Exception {
		roundTrip(TestDatabases.postgres(), 6, "PostgreSQL");
	}

	@Test
	public void mariadb() throws Exception {
		roundTrip(TestDatabases.mariadb(), 5, "MariaDB");
	}
}
