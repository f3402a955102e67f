// Stands in for the onpositive rich-text editor's LinkPartition (no registry serves that editor): a
// run of text that links to a URL.
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.ITextDocument;

public class LinkPartition extends BasePartition {

	private final String url;

	public LinkPartition(ITextDocument doc, int offset, int length, String url) {
		super(doc, offset, length);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public BasePartition copy(int newOffset, int newLength) {
		LinkPartition p = new LinkPartition(getDoc(), newOffset, newLength, url);
		p.copyStyle(this);
		return p;
	}

	@Override
	public boolean sameStyle(BasePartition o) {
		return super.sameStyle(o) && url.equals(((LinkPartition) o).url);
	}

	@Override
	public boolean isPlain() {
		return false;
	}
}
