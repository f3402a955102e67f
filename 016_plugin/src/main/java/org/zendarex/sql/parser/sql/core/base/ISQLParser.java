package org.zendarex.sql.parser.sql.core.base;

import net.sf.jsqlparser.JSQLParserException;

import org.zendarex.sql.parser.sql.core.ast.AST;

/**
 * Parses an SQL script; ParserFactory gives out instances for the kinds that have one.
 */
public interface ISQLParser {

	/**
	 * Parses a script of one or more statements. Without error recovery the first syntax error is
	 * thrown; with it, each statement in error becomes an error node of the outline.
	 */
	AST parse(String sql) throws JSQLParserException;

	/**
	 * Set this before parse, since it decides whether syntax errors are thrown.
	 */
	void setEnableErrorRecovery(boolean enableErrorRecovery);
}
