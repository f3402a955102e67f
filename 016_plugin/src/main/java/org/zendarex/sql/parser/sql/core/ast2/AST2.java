package org.zendarex.sql.parser.sql.core.ast2;

import org.zendarex.sql.parser.sql.core.ast.base.Node;
import org.zendarex.sql.parser.sql.core.ast.outline.base.Outline;
import org.zendarex.sql.parser.sql.core.ast2.outline.Outline2;

/**
 * The outline of an AST as a tree of Outline2 nodes: same labels and shape, no node kinds.
 */
public class AST2 {
	private final Outline2 outline;

	public AST2(Outline outline) {
		this.outline = copy(outline);
	}

	/**
	 * A deep copy in child order in which every node starts without emphasis; all children must be
	 * Outline nodes, or the cast fails.
	 */
	private static Outline2 copy(Outline outline) {
		Outline2 copy = new Outline2(outline.toString());
		for (Node child : outline.getChildren()) {
			copy.addChild(copy((Outline) child));
		}
		return copy;
	}

	public Outline2 getOutline() {
		return outline;
	}
}
