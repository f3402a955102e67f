package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;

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
 * Message dialog
 */
public class MessageDialog2 extends StandardDialog {

	/**
	 * Text shown in the dialog body; it may be long, since the label wraps within a fixed 330 by
	 * 100 area.
	 */
	private final String message;

	/**
	 * False gives a single OK button; true gives No and Yes, mapped to cancel and ok.
	 */
	private final boolean withYesNo;

	/**
	 * Constructor for dialog.
	 */
	public MessageDialog2(Shell parentShell, String message) {
		// Single-button form, equivalent to passing false for withYesNo.
		super(parentShell, 400, 150, Messages.BuyLormeBexDialog_11);
		this.message = message;
		withYesNo = false;
	}

	/**
	 * Constructor for dialog.
	 */
	public MessageDialog2(Shell parentShell, String message, boolean withYesNo) {
		super(parentShell, 400, 150, Messages.BuyLormeBexDialog_11);
		this.message = message;
		this.withYesNo = withYesNo;
	}

	/**
	 * Creates and returns the contents of the upper part of this dialog (above the button bar).
	 *
	 * @param parent
	 *            the parent composite to contain the dialog area
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		FormData fd = new FormData();
		fd.left = new FormAttachment(area, 15);
		// A local label for the information icon; it does not touch the inherited error icon
		// field.
		Label iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/information-big.png"));
		iconLabel.setLayoutData(fd);

		fd = new FormData();
		fd.left = new FormAttachment(iconLabel, 15);
		fd.width = 330;
		fd.height = 100;
		Label label = new Label(area, SWT.WRAP);
		label.setText(message);
		label.setLayoutData(fd);
		// Uses the parent's font so the message matches the dialog's other text.
		label.setFont(parent.getFont());
		return area;
	}

	@Override
	// create either "No"/"Yes" buttons (cancel/ok) or a single "OK" button
	protected void createButtonsForButtonBar(Composite parent) {
		if (withYesNo) {
			// No is the default button, so pressing Enter cancels rather than confirms.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, true);
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, false);
		} else {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}
	}

}
