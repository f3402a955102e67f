/*
 * Checks the outline built by parser kind 1 with error recovery on, and the same tree as Outline2
 * nodes from kind 3. The tree helper flattens an outline into ClassName[text]{children} form so
 * one string compares the whole structure. The script covers a WITH query with a join and an IN
 * sub-query, a PL/SQL block, a misspelt keyword and an UPDATE with a sub-query. Further tests
 * check that the outline of a cursor script finishes and that without recovery the parser throws.
 */
package org.zendarex.sql.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.sf.jsqlparser.JSQLParserException;

import org.junit.Test;
import org.zendarex.sql.parser.sql.core.ast.AST;
import org.zendarex.sql.parser.sql.core.ast.base.Node;
import org.zendarex.sql.parser.sql.core.ast.outline.O_DmlTableExpressionClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_SubqueryFactoringClause;
import org.zendarex.sql.parser.sql.core.ast.outline.O_TableReference;
import org.zendarex.sql.parser.sql.core.ast2.base.Node2;
import org.zendarex.sql.parser.sql.core.ast2.outline.Outline2;
import org.zendarex.sql.parser.sql.core.base.ISQLParser;

public class SQLOutlineTest {
	private static final String SCRIPT = "WITH totals AS (SELECT dept_id, SUM(sal) s FROM emp GROUP BY dept_id)\n"
			+ "SELECT d.name, t.s FROM dept d JOIN totals t ON t.dept_id = d.id\n"
			+ " WHERE d.id IN (SELECT dept_id FROM staff WHERE active = 'Y;');\n"
			+ "DECLARE\n  n NUMBER;\nBEGIN\n  SELECT COUNT(*) INTO n FROM emp;\n  IF n > 0 THEN\n    UPDATE emp SET sal = sal;\n  END IF;\nEND;\n"
			+ "SELEC x FROM y;\n"
			+ "UPDATE emp SET sal = (SELECT MAX(sal) FROM grade) WHERE id = :id";

	/**
	 * Depth-first walk: each child prints as its simple class name and toString in brackets,
	 * followed by its own children in braces unless it is a leaf.
	 */
	private static String tree(Node node) {
		StringBuilder sb = new StringBuilder();
		for (Node child : node.getChildren()) {
			sb.append(child.getClass().getSimpleName()).append('[').append(child).append(']');
			if (!child.isLeaf())
				sb.append('{').append(tree(child)).append('}');
		}
		return sb.toString();
	}

	/** The outline job: statements, WITH sub-queries, tables and sub-queries by name, a PL/SQL block whole; errors kept. */
	@Test
	public void outlineNamesTablesAndSubqueriesAndKeepsSyntaxErrors() throws Exception {
		ISQLParser parser = ParserFactory.getSqlParser(1);
		parser.setEnableErrorRecovery(true);
		AST ast = parser.parse(SCRIPT);

		assertEquals("Outline[WITH (line 1)]{"
				+ "O_SubqueryFactoringClause[totals]{O_TableReference[emp]}"
				+ "O_TableReference[dept d]O_TableReference[totals t]"
				+ "Outline[SUBQUERY]{O_TableReference[staff]}}"
				+ "Outline[DECLARE (line 4)]"
				+ "Outline[Syntax error (line 12, column 1): Encountered unexpected token: \"SELEC\" <S_IDENTIFIER>]"
				+ "Outline[UPDATE (line 13)]{O_DmlTableExpressionClause[emp]Outline[SUBQUERY]{O_TableReference[grade]}}",
				tree(ast.getOutline()));
		Node with = ast.getOutline().getChildren()[0];
		assertTrue(with.getChildren()[0] instanceof O_SubqueryFactoringClause);
		assertTrue(with.getChildren()[1] instanceof O_TableReference);
		assertTrue(ast.getOutline().getChildren()[3].getChildren()[0] instanceof O_DmlTableExpressionClause);
		// Children keep a link back to their parent node.
		assertEquals(with, with.getChildren()[0].getParent());

		// kind 3 shows the same tree as Outline2 nodes
		Outline2 outline2 = ParserFactory.getSqlParser(3).parse(SCRIPT.substring(0, SCRIPT.indexOf("SELEC x"))).getAST2()
				.getOutline();
		Node2 with2 = outline2.getChildren()[0];
		assertEquals("totals", with2.getChildren()[0].toString());
		assertEquals("emp", with2.getChildren()[0].getChildren()[0].toString());
		assertEquals(with2, with2.getChildren()[0].getParent());
	}

	/** A DECLARE with no BEGIN and a later END (a PostgreSQL cursor) ends the outline instead of hanging it. */
	@Test(timeout = 20000)
	public void outlineOfACursorScriptEnds() throws Exception {
		ISQLParser parser = ParserFactory.getSqlParser(1);
		parser.setEnableErrorRecovery(true);
		// Four statements are expected, so the DECLARE with no BEGIN must not swallow the rest;
		// the timeout turns a hang into a failure.
		AST ast = parser.parse("START TRANSACTION;\nDECLARE c CURSOR FOR SELECT id FROM zx_sample;\nFETCH 10 FROM c;\nEND;\n");
		assertEquals(4, ast.getOutline().getChildren().length);
	}

	@Test
	public void withoutErrorRecoveryTheSyntaxErrorIsThrown() throws Exception {
		try {
			// With recovery off the first failure is thrown as JSQLParserException, and its
			// message is expected to name the token t.
			ParserFactory.getSqlParser(1).parse("SELECT 1 FROM dual;\nSELECT * FORM t");
			fail("syntax error not thrown");
		} catch (JSQLParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("\"t\""));
		}
	}
}
