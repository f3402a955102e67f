/*
 * Outline2 nodes carry a fixed label, which toString returns, and an emphasis flag that starts
 * false and changes only through setEmphasis.
 */
package org.zendarex.sql.parser.sql.core.ast2.outline;

import org.zendarex.sql.parser.sql.core.ast2.base.Node2;

public class Outline2 extends Node2 {
	private final String label;
	private boolean emphasis = false;

	public Outline2(String label) {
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
