/*
 * Runs the SQL utility jobs on a mixed script: SQLReconstruct splits it into statements with their
 * parameter marks, SQLRealigner reformats plain SQL while keeping mapped statements as written,
 * and SqlUtils binds mark values onto a PreparedStatement. The binding test needs a live
 * PostgreSQL connection from TestDatabases and closes it in finally.
 */
package org.zendarex.develop.plugin.utils.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.zendarex.develop.plugin.info.ConnectionDetail;
import org.zendarex.develop.plugin.info.TestDatabases;

/** The SQL utilities jobs: split (SQLReconstruct / SQLSplitProcess), format (SQLRealigner), bind (SqlUtils). */
public class SqlJobsTest {
	/**
	 * Mixes a commented query with named and positional marks, a WITH query whose string holds a
	 * semicolon, a procedure under a changed delimiter, a mapped statement and a misspelt keyword,
	 * so each splitting rule is met once.
	 */
	static final String SCRIPT = "-- employees of a department\n"
			+ "SELECT e.name, e.sal FROM emp e WHERE e.dept_id = :dept AND e.sal > ?;\n"
			+ "WITH totals AS (SELECT dept_id, SUM(sal) s FROM emp GROUP BY dept_id)\n"
			+ "SELECT d.name, t.s FROM dept d JOIN totals t ON t.dept_id = d.id\n"
			+ " WHERE d.id IN (SELECT dept_id FROM staff WHERE note = 'a;b');\n"
			+ "delimiter /\n"
			+ "CREATE OR REPLACE PROCEDURE raise_sal(p_id IN NUMBER) IS\nBEGIN\n"
			+ "  UPDATE emp SET sal = sal * 1.1 WHERE id = p_id;\n  COMMIT;\nEND raise_sal;\n/\n"
			+ "delimiter ;\n"
			+ "<select id=\"byDept\" parameterClass=\"map\">\n"
			+ "  SELECT * FROM emp WHERE dept_id = #dept:INTEGER# AND name LIKE #name#\n"
			+ "</select>\n"
			+ "SELEC broken FROM t;\n";

	@Test
	public void splitIntoStatementsBlocksAndMappedStatements() {
		List<SQLString> list = new SQLReconstruct(SCRIPT, ";").getSqlList();
		// Five pieces: query, WITH query, procedure, mapped statement and broken statement; the
		// two delimiter lines yield no statement of their own.
		assertEquals(5, list.size());
		assertEquals(":dept ?", marks(list.get(0)));
		assertTrue(list.get(1).getSql().trim().startsWith("WITH totals"));
		// The semicolon inside 'a;b' does not split the statement, and the ending delimiter is cut
		// off.
		assertTrue(list.get(1).getSql().endsWith("WHERE note = 'a;b')"));
		assertTrue(list.get(2).getSql().startsWith("CREATE OR REPLACE PROCEDURE raise_sal"));
		// Inside the procedure the semicolons stay, since while the delimiter is / only the slash
		// line ends it.
		assertTrue(list.get(2).getSql().contains("COMMIT;\nEND raise_sal;"));
		assertTrue(list.get(3).isIBatis());
		assertEquals("SELECT * FROM emp WHERE dept_id = #dept:INTEGER# AND name LIKE #name#", list.get(3).getSql().trim());
		// For a mapped statement each mark is the name between # signs; the type after the colon
		// becomes a java.sql.Types code, here INTEGER.
		assertEquals("dept name", marks(list.get(3)));
		assertEquals(Integer.valueOf(Types.INTEGER), list.get(3).getParamMarkInfoList().get(0).getParamMarkType());
		assertEquals("SELEC broken FROM t", list.get(4).getSql().trim());
		assertFalse(list.get(4).isIBatis());
	}

	/**
	 * Joins a statement's mark strings in order, separated by single spaces.
	 */
	private static String marks(SQLString s) {
		StringBuilder sb = new StringBuilder();
		for (ParamMarkInfo p : s.getParamMarkInfoList()) {
			sb.append(sb.length() > 0 ? " " : "").append(p.getParamMarkString());
		}
		return sb.toString();
	}

	@Test
	public void realignFormatsPlainSqlAndKeepsMappedStatements() {
		String out = SQLRealigner.realign("select a.name from emp a where a.id in (select id from staff);\n"
				+ "<select id=\"x\">\n  SELECT 1 FROM dual WHERE a = #a#\n</select>\n");
		// Each clause keyword starts a line with its content indented two spaces, and the
		// sub-query inside the parentheses is indented two more.
		assertTrue(out, out.startsWith("select\n  a.name\nfrom\n  emp a\nwhere\n  a.id in (\n    select\n      id\n"));
		assertTrue(out, out.contains(");"));
		assertTrue(out, out.contains("<select id=\"x\">\n  SELECT 1 FROM dual WHERE a = #a#\n</select>"));
	}

	@Test
	public void bindParameterMarksOnPostgres() throws Exception {
		ConnectionDetail db = TestDatabases.postgres();
		try {
			// The casts fix each column's type on the server, so every bound value reads back in a
			// comparable form.
			String sql = "SELECT CAST(? AS INTEGER), CAST(? AS VARCHAR), CAST(? AS DATE), CAST(? AS VARCHAR), CAST(? AS INTEGER), CAST(? AS VARCHAR)";
			List<ParamMarkInfo> marks = new SQLReconstruct(sql, ";").getSqlList().get(0).getParamMarkInfoList();
			assertEquals(6, marks.size());
			// Each row gives a value and a type name; rows 4 and 6 are marked null below, and rows
			// 5 and 6 use the type Auto.
			Object[][] values = { { 42, "INTEGER" }, { "it's", "VARCHAR" }, { "2024-02-29", "DATE" }, { "ignored", "VARCHAR" }, { 7, "Auto" }, { "ignored", "Auto" } };
			HashMap<Object, ParamMarkInfo> params = new HashMap<Object, ParamMarkInfo>();
			for (int i = 0; i < marks.size(); i++) {
				marks.get(i).setParamMarkValue(values[i][0]);
				marks.get(i).setParamMarkType(values[i][1]);
				// Keys are the 1-based JDBC parameter positions.
				params.put(i + 1, marks.get(i));
			}
			// A null mark must bind SQL NULL whatever value it holds, so columns 4 and 6 read back
			// as null.
			marks.get(3).setNull(true);
			marks.get(5).setNull(true);
			try (PreparedStatement stmt = db.getConnection().prepareStatement(sql)) {
				SqlUtils.setParamMarkInfoToPreparedStatement(stmt, params);
				try (ResultSet rs = stmt.executeQuery()) {
					rs.next();
					assertEquals(42, rs.getInt(1));
					assertEquals("it's", rs.getString(2));
					assertEquals(java.sql.Date.valueOf("2024-02-29"), rs.getDate(3));
					assertEquals(null, rs.getString(4));
					assertEquals(7, rs.getInt(5));
					assertEquals(null, rs.getString(6));
				}
			}
		} finally {
			db.close();
		}
	}
}
