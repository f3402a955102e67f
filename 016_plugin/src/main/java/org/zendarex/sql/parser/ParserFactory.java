package org.zendarex.sql.parser;

import org.zendarex.sql.parser.sql.core.SQLParser;
import org.zendarex.sql.parser.sql.core.base.ISQLParser;

/**
 * Hands out the SQL parsers: kind 1 gives the outline of AST, kind 3 that of its AST2; any other
 * kind has no parser (null).
 */
public class ParserFactory {

	public static ISQLParser getSqlParser(int kind) {
		switch (kind) {
		// Kinds 1 and 3 share one parser class, and each call gives a new instance, so no settings
		// carry over.
		case 1:
		case 3:
			return new SQLParser();
		default:
			return null;
		}
	}
}
