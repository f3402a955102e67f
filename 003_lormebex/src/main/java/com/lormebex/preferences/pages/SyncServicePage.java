/*
 * Shows a static description of the cloud sync as a column of wrapping text labels with bold
 * headings. Nothing is read from or saved to preferences, so init is empty. createContents builds
 * one composite and fills it through two helpers that share a fixed width hint.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This page displays information about the cloud sync.
 */
public class SyncServicePage extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Width at which the wrapping labels break their text.
	 */
	protected static final int TEXT_WIDTH_HINT = 350;
	/**
	 * Used as the horizontal span, larger than any column count, so the composite takes the whole
	 * row of the parent's grid.
	 */
	private static final int FULL_SPAN = Integer.MAX_VALUE;

	public SyncServicePage() {
		super();
		// Only the no-argument constructor hides the Defaults and Apply buttons; the constructors
		// that take a title keep them.
		this.noDefaultAndApplyButton();
	}

	public SyncServicePage(String title) {
		super(title);
	}

	public SyncServicePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = FULL_SPAN;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(data);

		createInfoLabel(Messages.SYNC_INFO_TEXT_1, TEXT_WIDTH_HINT, composite);
		new Label(parent, SWT.NONE);
		createInfoLabel(Messages.SYNC_INFO_TEXT_2, TEXT_WIDTH_HINT, composite);
		createInfoLabel(Messages.SYNC_INFO_TEXT_3, TEXT_WIDTH_HINT, composite);
		new Label(parent, SWT.NONE);
		createHeadingLabel(Messages.SYNC_INFO_SHORT_HEAD_1, TEXT_WIDTH_HINT, composite);
		createInfoLabel(Messages.SYNC_INFO_SHORT_TEXT_1, TEXT_WIDTH_HINT, composite);
		new Label(parent, SWT.NONE);
		createHeadingLabel(Messages.SYNC_INFO_SHORT_HEAD_2, TEXT_WIDTH_HINT, composite);
		createInfoLabel(Messages.SYNC_INFO_SHORT_TEXT_2, TEXT_WIDTH_HINT, composite);
		new Label(parent, SWT.NONE);
		createHeadingLabel(Messages.SYNC_INFO_SHORT_HEAD_3, TEXT_WIDTH_HINT, composite);
		createInfoLabel(Messages.SYNC_INFO_SHORT_TEXT_3, TEXT_WIDTH_HINT, composite);

		return composite;
	}

	private Label createInfoLabel(String text, int widthHint, Composite parent) {
		Label infoLabel = new Label(parent, SWT.WRAP);
		infoLabel.setText(text);
		// FILL_HORIZONTAL together with the width hint makes the SWT.WRAP label wrap at about 350
		// pixels instead of growing to one long line.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = widthHint;
		infoLabel.setLayoutData(data);
		return infoLabel;
	}

	private Label createHeadingLabel(String text, int widthHint, Composite parent) {
		Label headLabel = new Label(parent, SWT.WRAP);
		// Derives a bold variant of the label's current font and creates it on the label's
		// display.
		headLabel.setFont(FontDescriptor.createFrom(headLabel.getFont()).setStyle(SWT.BOLD).createFont(headLabel.getDisplay()));
		headLabel.setText(text);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = widthHint;
		headLabel.setLayoutData(data);
		return headLabel;
	}

}
