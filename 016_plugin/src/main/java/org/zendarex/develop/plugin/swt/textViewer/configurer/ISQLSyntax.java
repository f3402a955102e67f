/*
 * Word lists for SQL highlighting, one array per category. Interface fields are implicitly public
 * static final, so these references cannot be reassigned. Each list holds upper-case words, some
 * with digits or underscores, in alphabetical order.
 */
package org.zendarex.develop.plugin.swt.textViewer.configurer;

/**
 * Word lists for highlighting standard SQL (the words most dialects share): reserved words,
 * predicates, data types, constants and functions.
 */
public interface ISQLSyntax {
	/**
	 * Statement and clause keywords, including procedural ones such as DECLARE, ELSIF, LOOP and
	 * EXCEPTION.
	 */
	public String[] reservedwords = {
		"ADD", "ALL", "ALTER", "ANY", "AS", "ASC", "BEGIN", "BY", "CALL", "CASCADE", "CASE", "CHECK",
		"COLUMN", "COMMENT", "COMMIT", "CONNECT", "CONSTRAINT", "CREATE", "CROSS", "CURSOR", "DECLARE",
		"DEFAULT", "DELETE", "DESC", "DISTINCT", "DO", "DROP", "EACH", "ELSE", "ELSIF", "END", "EXCEPT",
		"EXCEPTION", "EXEC", "EXECUTE", "EXIT", "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "FUNCTION",
		"GRANT", "GROUP", "HAVING", "IF", "INDEX", "INNER", "INSERT", "INTERSECT", "INTO", "JOIN", "KEY",
		"LEFT", "LIMIT", "LOOP", "MERGE", "MINUS", "NATURAL", "OF", "OFFSET", "ON", "ORDER", "OUTER",
		"OVER", "PACKAGE", "PARTITION", "PRIMARY", "PROCEDURE", "REFERENCES", "RETURN", "RETURNING",
		"REVOKE", "RIGHT", "ROLLBACK", "SAVEPOINT", "SCHEMA", "SELECT", "SEQUENCE", "SET", "TABLE",
		"THEN", "TO", "TRIGGER", "TRUNCATE", "UNION", "UNIQUE", "UPDATE", "USING", "VALUES", "VIEW",
		"WHEN", "WHERE", "WHILE", "WITH"
	};

	/**
	 * Operators and predicates that join or test conditions.
	 */
	public String[] predicates = {
		"AND", "BETWEEN", "ESCAPE", "EXISTS", "IN", "IS", "LIKE", "NOT", "OR", "SOME"
	};

	/**
	 * Column type names, including the VARCHAR2, NVARCHAR2 and NUMBER spellings alongside the
	 * standard ones.
	 */
	public String[] types = {
		"BIGINT", "BINARY", "BLOB", "BOOLEAN", "CHAR", "CHARACTER", "CLOB", "DATE", "DATETIME", "DEC",
		"DECIMAL", "DOUBLE", "FLOAT", "INT", "INTEGER", "INTERVAL", "LONG", "NCHAR", "NCLOB", "NUMBER",
		"NUMERIC", "NVARCHAR", "NVARCHAR2", "RAW", "REAL", "SMALLINT", "TEXT", "TIME", "TIMESTAMP",
		"TINYINT", "VARBINARY", "VARCHAR", "VARCHAR2", "XML"
	};

	/**
	 * Literal values and niladic functions written without parentheses, such as CURRENT_DATE and
	 * SYSDATE.
	 */
	public String[] constants = {
		"CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "FALSE", "NULL", "SYSDATE",
		"TRUE", "USER"
	};

	/**
	 * Built-in function names; each is written before an opening parenthesis.
	 */
	public String[] functions = {
		"ABS", "AVG", "CAST", "CEIL", "COALESCE", "CONCAT", "COUNT", "DECODE", "EXTRACT", "FLOOR",
		"GREATEST", "LEAST", "LENGTH", "LOWER", "LPAD", "LTRIM", "MAX", "MIN", "MOD", "NULLIF", "NVL",
		"POSITION", "POWER", "RANK", "REPLACE", "ROUND", "ROW_NUMBER", "RPAD", "RTRIM", "SIGN", "SQRT",
		"SUBSTR", "SUBSTRING", "SUM", "TO_CHAR", "TO_DATE", "TO_NUMBER", "TRIM", "TRUNC", "UPPER"
	};
}
