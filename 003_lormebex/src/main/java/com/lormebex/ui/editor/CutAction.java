/*
 * Cuts the current selection by calling cut on the factory's viewer, and does nothing when that
 * viewer is not a RichTextViewer.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.viewer.RichTextViewer;

import org.eclipse.jface.action.Action;

class CutAction extends Action {

	final RichTextActions factory;

	CutAction(RichTextActions factory, String text) {
		super(text);
		this.factory = factory;
	}

	@Override
	public void run() {
		if (factory.viewer instanceof RichTextViewer) {
			((RichTextViewer) factory.viewer).cut();
		}
	}
}
