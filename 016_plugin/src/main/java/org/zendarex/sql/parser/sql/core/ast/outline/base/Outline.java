package org.zendarex.sql.parser.sql.core.ast.outline.base;

import org.zendarex.sql.parser.sql.core.ast.base.Node;

/**
 * An outline node: a statement, sub-query or syntax error, shown by its label; the search marks
 * matching nodes with the emphasis flag.
 */
public class Outline extends Node {
	private final String label;
	/**
	 * Starts false and only setEmphasis changes it; copying to AST2 does not carry it over.
	 */
	private boolean emphasis = false;

	public Outline(String label) {
		this.label = label;
	}

	public boolean isEmphasis() {
		return emphasis;
	}

	public void setEmphasis(boolean emphasis) {
		this.emphasis = emphasis;
	}

	@Override
	public String toString() {
		return label;
	}
}
