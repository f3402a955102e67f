// Stands in for the onpositive rich-text editor's DocumentEvent (no registry serves that editor): a
// change of the text: the replaced range and the text put in its place.
package com.onpositive.richtext.model.meta;

public class DocumentEvent {

	private final int offset;
	private final int length;
	private final String text;

	public DocumentEvent(int offset, int length, String text) {
		this.offset = offset;
		this.length = length;
		this.text = text == null ? "" : text;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public String getText() {
		return text;
	}
}
