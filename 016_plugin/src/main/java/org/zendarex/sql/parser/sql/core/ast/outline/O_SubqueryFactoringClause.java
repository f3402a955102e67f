package org.zendarex.sql.parser.sql.core.ast.outline;

import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;

/**
 * Outline node of a sub-query named in a WITH clause, labelled with its name.
 */
public class O_SubqueryFactoringClause extends Outline {

	/**
	 * The label is the WITH item's first token, its name.
	 */
	public O_SubqueryFactoringClause(String label) {
		super(label);
	}
}
