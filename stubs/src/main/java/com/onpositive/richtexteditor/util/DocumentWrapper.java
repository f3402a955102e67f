// Stands in for the onpositive rich-text editor's DocumentWrapper (no registry serves that editor):
// a JFace document seen as the rich editor's text document.
package com.onpositive.richtexteditor.util;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtext.model.meta.ITextDocument;

public class DocumentWrapper implements ITextDocument {

	private final IDocument document;

	public DocumentWrapper(IDocument document) {
		this.document = document;
	}

	@Override
	public String get() {
		return document.get();
	}

	@Override
	public String get(int offset, int length) {
		try {
			return document.get(offset, length);
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public int getLength() {
		return document.getLength();
	}

	@Override
	public void replace(int offset, int length, String text) {
		try {
			document.replace(offset, length, text);
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void addDocumentListener(final IRichDocumentListener listener) {
		document.addDocumentListener(new IDocumentListener() {
			@Override
			public void documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent event) {
				listener.documentAboutToBeChanged(new DocumentEvent(event.getOffset(), event.getLength(), event.getText()));
			}

			@Override
			public void documentChanged(org.eclipse.jface.text.DocumentEvent event) {
				String text = event.getText() == null ? "" : event.getText();
				listener.documentChanged(new DocumentEvent(event.getOffset(), event.getLength(), text),
						new RichDocumentChange(event.getOffset(), text.length()));
			}
		});
	}
}
