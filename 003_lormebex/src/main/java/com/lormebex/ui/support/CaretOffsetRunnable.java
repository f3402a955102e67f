package com.lormebex.ui.support;

import org.eclipse.swt.custom.StyledText;

/**
 * Simple helper class to move the caret to a given position.
 * Needs to be a runnable to be executed in the UI thread.
 *
 */
class CaretOffsetRunnable implements Runnable {

	private final StyledText text;
	private final int caretOffset;

	CaretOffsetRunnable(StyledText text, int caretOffset) {
		this.text = text;
		this.caretOffset = caretOffset;
	}
	
	@Override
	public void run() {
		// Must run in the UI thread because it touches an SWT widget.
		this.text.setCaretOffset(this.caretOffset);
	}
}
