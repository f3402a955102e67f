// Stands in for the onpositive rich-text editor's ITextDocument (no registry serves that editor): the
// plain text under the styled partitions.
package com.onpositive.richtext.model.meta;

import com.onpositive.richtext.model.IRichDocumentListener;

public interface ITextDocument {

	String get();

	String get(int offset, int length);

	int getLength();

	void replace(int offset, int length, String text);

	/** The listener hears every change of the text, as it happens. */
	void addDocumentListener(IRichDocumentListener listener);
}
