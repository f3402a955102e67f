package org.zendarex.sql.parser.sql.core.ast.outline;

import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;

/**
 * Outline node of a table (or view) named in a FROM clause or join, with its alias.
 */
public class O_TableReference extends Outline {

	/**
	 * The label is kept as given and shown by toString.
	 */
	public O_TableReference(String label) {
		super(label);
	}
}
