/*
 * Checks SQLString's iBATIS detection: a mapped-statement tag or dynamic tags mark the text as
 * iBATIS, and getSql then yields only the tag body, while plain SQL with a bare < and a named
 * parameter is not treated as iBATIS.
 */
package org.zendarex.develop.plugin.utils.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SQLStringIBatisTest {

	/**
	 * Passes the same text for all three string arguments and spans all of it, from 0 to its
	 * length.
	 */
	private static SQLString statement(String sql) {
		return new SQLString(sql, sql, sql, 0, sql.length());
	}

	/** A mapped statement is told from plain SQL, and its SQL is the body inside the tag. */
	@Test
	public void mappedStatementIsIBatisAndYieldsItsBody() {
		SQLString mapped = statement("<select id=\"byId\" parameterClass=\"map\">SELECT * FROM emp WHERE id = #id#</select>");
		assertTrue(mapped.isIBatis());
		assertEquals("SELECT * FROM emp WHERE id = #id#", mapped.getSql());

		assertTrue(statement("SELECT * FROM emp <dynamic prepend=\"WHERE\"><isNotNull property=\"id\">id = #id#</isNotNull></dynamic>").isIBatis());
		assertFalse(statement("SELECT * FROM emp WHERE a < b AND id = :id").isIBatis());
	}
}
