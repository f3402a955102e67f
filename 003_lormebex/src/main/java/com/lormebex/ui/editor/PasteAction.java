/*
 * Pastes clipboard content by calling paste on the factory's viewer, and does nothing when that
 * viewer is not a RichTextViewer.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.viewer.RichTextViewer;

import org.eclipse.jface.action.Action;

class PasteAction extends Action {

	final RichTextActions factory;

	PasteAction(RichTextActions factory, String text) {
		super(text);
		this.factory = factory;
	}

	@Override
	public void run() {
		if (factory.viewer instanceof RichTextViewer) {
			((RichTextViewer) factory.viewer).paste();
		}
	}
}
