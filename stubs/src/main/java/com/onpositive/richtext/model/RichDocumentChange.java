// Stands in for the onpositive rich-text editor's RichDocumentChange (no registry serves that
// editor): the range whose text or styles changed.
package com.onpositive.richtext.model;

public class RichDocumentChange {

	private final int offset;
	private final int length;

	public RichDocumentChange(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
