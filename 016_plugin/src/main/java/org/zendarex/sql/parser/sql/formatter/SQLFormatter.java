package org.zendarex.sql.parser.sql.formatter;

import java.util.Arrays;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

/**
 * Lays out one statement, a clause a line and indented (PL/SQL dialect, so :name binds stay whole;
 * "." is no word character there, so a.x stays whole when its alias is a PL/SQL keyword such as A).
 */
public class SQLFormatter {
	/**
	 * One formatter is shared by all calls; _, $, # and @ count as word characters, so names
	 * holding them stay whole.
	 */
	private static final SqlFormatter.Formatter FORMATTER = SqlFormatter.of(Dialect.PlSql)
			.extend(config -> config.withSpecialWordChars(Arrays.asList("_", "$", "#", "@")));

	public static String format(String sql) {
		return FORMATTER.format(sql);
	}
}
