// Stands in for the onpositive rich-text editor's IRichDocumentListener (no registry serves that
// editor): told of each change of the text or of its styles.
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.DocumentEvent;

public interface IRichDocumentListener {

	void documentAboutToBeChanged(DocumentEvent event);

	void documentChanged(DocumentEvent event, RichDocumentChange change);
}
