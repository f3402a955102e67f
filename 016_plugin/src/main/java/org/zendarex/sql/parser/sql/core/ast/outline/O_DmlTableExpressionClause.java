package org.zendarex.sql.parser.sql.core.ast.outline;

import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;

/**
 * Outline node of the table that an INSERT, UPDATE, DELETE or MERGE writes to.
 */
public class O_DmlTableExpressionClause extends Outline {

	/**
	 * The label is the table name as the parser gives it.
	 */
	public O_DmlTableExpressionClause(String label) {
		super(label);
	}
}
