/*
 * Mutable bean for one node of a thought tree, holding its data, a state string and child nodes of
 * the same type.
 */
package com.lormebex.ui.dialog.export.data;

import java.util.Collections;
import java.util.List;

public class JsonThought {

	private JsonThoughtData data;
	/**
	 * Starts as an immutable empty list, so a node with no children set reads as a leaf rather
	 * than null, but adding to it before setChildren throws.
	 */
	private List<JsonThought> children = Collections.emptyList();

	private String state;

	public JsonThoughtData getData() {
		return data;
	}

	public void setData(JsonThoughtData data) {
		this.data = data;
	}

	public List<JsonThought> getChildren() {
		return children;
	}

	public void setChildren(List<JsonThought> children) {
		this.children = children;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
