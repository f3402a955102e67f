/*
 * Covers IBatisPreparedParser and SQLFormatter: the parser reads a mapped statement's bind
 * parameters in order with the JDBC types they name, and throws SAXParseException on text that is
 * not well-formed XML; the formatter puts each clause keyword on its own line with the content
 * indented beneath.
 */
package org.zendarex.sql.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.xml.sax.SAXParseException;
import org.zendarex.sql.parser.ibatis.IBatisPreparedParser;
import org.zendarex.sql.parser.sql.formatter.SQLFormatter;

public class IBatisAndFormatterTest {

	/** The bind parameters of a mapped statement, in order, with the JDBC types it names. */
	@Test
	public void mappedStatementParameters() throws Exception {
		// Both the colon form and the jdbcType= form name a type, a parameter with none maps to
		// null, and &gt; is an entity, so the text is well-formed.
		LinkedHashMap<String, String> p = new IBatisPreparedParser("SELECT * FROM emp WHERE dept = #dept:INTEGER#"
				+ "<isNotEmpty property=\"name\" prepend=\"AND\">name = #name,jdbcType=VARCHAR#</isNotEmpty>"
				+ "<isNotNull property=\"from\"> AND hired &gt;= #from#</isNotNull>", "UTF-8").getProperties();
		assertEquals("{dept=INTEGER, name=VARCHAR, from=null}", p.toString());
	}

	@Test
	public void malformedMappedStatementIsAnXmlError() throws Exception {
		try {
			// A bare < is not well-formed XML, so construction throws before fail is reached.
			new IBatisPreparedParser("SELECT * FROM emp WHERE sal < #sal#", null);
			fail("no XML error");
		} catch (SAXParseException e) {
			// the caller marks an iBATIS parsing error
		}
	}

	@Test
	public void formatPutsEachClauseOnItsLine() {
		assertEquals("SELECT\n  e.name\nFROM\n  emp e\nWHERE\n  e.id = :id",
				SQLFormatter.format("SELECT e.name FROM emp e WHERE e.id = :id"));
	}
}
