/*
 * Shows a single text in the status line and lets the text change at any time, before or after the
 * label is built.
 */
package com.lormebex;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A text in the status line, such as the information about the open thought.
 */
public class StatusLineContribution extends ContributionItem {

	private Label label;
	/**
	 * Kept so that a text set before fill runs is the one the label shows.
	 */
	private String text = ""; //$NON-NLS-1$

	public StatusLineContribution(String id) {
		super(id);
	}

	@Override
	public void fill(Composite parent) {
		Composite box = new Composite(parent, SWT.NONE);
		box.setLayout(new RowLayout());
		label = new Label(box, SWT.NONE);
		label.setText(text);
	}

	public void setText(String text) {
		this.text = text;
		// Before fill runs the label is null, and after the window closes it is disposed; in both
		// cases only the text is kept.
		if (label != null && !label.isDisposed()) {
			label.setText(text);
			// Lays out the composite that fill was given again, so the row grows or shrinks to fit
			// the new text.
			label.getParent().getParent().layout(true, true);
		}
	}
}
