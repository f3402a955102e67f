package org.zendarex.sql.parser.sql.core.ast;

import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;
import org.zendarex.sql.parser.sql.core.ast2.AST2;

/**
 * A parsed script: its outline has one node per statement (or syntax error), holding the tables,
 * WITH sub-queries and sub-queries the statement names.
 */
public class AST {
	private final Outline outline;

	public AST(Outline outline) {
		this.outline = outline;
	}

	public Outline getOutline() {
		return outline;
	}

	/**
	 * Builds a new copy on every call, so changes to it, emphasis included, do not reach this
	 * outline.
	 */
	public AST2 getAST2() {
		return new AST2(outline);
	}
}
