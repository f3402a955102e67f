/*
 * Shows an error at StandardDialog's default size under the title "Error": the system error icon,
 * the wrapping message beside it, and a single OK button that is the default.
 */
package com.lormebex.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Tells the user of an error with the error icon, the message and an OK button.
 */
public class ErrorMessageDialog extends StandardDialog {

	private final String errorMessage;

	public ErrorMessageDialog(Shell parentShell, String errorMessage) {
		super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT, "Error");
		this.errorMessage = errorMessage;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = LARGE_MARGIN;
		area.setLayout(layout);

		FormData fd = new FormData();
		fd.left = new FormAttachment(area, LARGE_MARGIN);
		Label errorIcon = new Label(area, SWT.NONE);
		errorIcon.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
		errorIcon.setLayoutData(fd);

		fd = new FormData();
		// Attaching the label to the icon keeps the text clear of the icon whatever the icon's
		// width.
		fd.left = new FormAttachment(errorIcon, LARGE_MARGIN);
		// A fixed width of 300 lets the SWT.WRAP label break a long message into lines rather than
		// widen the dialog.
		fd.width = 300;
		Label label = new Label(area, SWT.WRAP);
		// A null message shows as an empty label, since SWT's Label.setText rejects null.
		label.setText(errorMessage == null ? "" : errorMessage); //$NON-NLS-1$
		label.setLayoutData(fd);
		label.setFont(parent.getFont());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The final true makes OK the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
