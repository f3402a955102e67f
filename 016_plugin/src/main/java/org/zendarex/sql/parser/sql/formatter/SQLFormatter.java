package org.zendarex.sql.parser.sql.formatter;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

/**
 * Lays out one statement, a clause a line and indented (PL/SQL dialect, so :name binds stay whole).
 */
public class SQLFormatter {
	private static final SqlFormatter.Formatter FORMATTER = SqlFormatter.of(Dialect.PlSql);

	public static String format(String sql) {
		return FORMATTER.format(sql);
	}
}
