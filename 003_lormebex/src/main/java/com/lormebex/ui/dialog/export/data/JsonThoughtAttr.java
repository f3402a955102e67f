/*
 * Mutable bean holding a single href string, set through the constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.lormebex.ui.dialog.export.data;

public class JsonThoughtAttr {

	private String href;

	public JsonThoughtAttr(String href) {
		this.href = href;
	}

	public JsonThoughtAttr() {
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
