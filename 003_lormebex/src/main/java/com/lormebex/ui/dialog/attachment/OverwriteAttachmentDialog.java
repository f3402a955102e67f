/*
 * Asks whether an existing attachment should be overwritten, showing a warning icon and message
 * with No and Yes buttons. buttonPressed sets confirmed only when Yes, which carries the OK id, is
 * pressed, and the caller reads isConfirmed after the dialog closes.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.dialog.StandardDialog;

import org.eclipse.jface.dialogs.Dialog;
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
 * Dialog for confirming overwrite of an attachment.
 */
public class OverwriteAttachmentDialog extends StandardDialog {

	/**
	 * When true, user confirmed to overwrite attachment.
	 */
	private boolean confirmed = false;

	/**
	 * Constructor
	 * @param parentShell
	 */
	public OverwriteAttachmentDialog(Shell parentShell) {
		// Fixed size of 400 by 130 pixels.
		super(parentShell, 400, 130, Messages.MustOverwriteAttachmentDialog_0);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);

		FormData iconData = new FormData();
		iconData.left = new FormAttachment(container, 15);
		Label iconLabel = new Label(container, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(ImageManager.getInstance().getImage(
				"icons/apps/exclamation.png"));
		iconLabel.setLayoutData(iconData);
		
		FormData changeModeData = new FormData();
		// The message is placed 15 pixels right of the icon in a fixed 360 by 55 box so the
		// wrapping label has a width to wrap against.
		changeModeData.left = new FormAttachment(iconLabel, 15);
		changeModeData.top = new FormAttachment(container, 5);
		changeModeData.height = 55;
		changeModeData.width = 360;
		Label infoLabel = new Label(container, SWT.WRAP);
		infoLabel.setText(Messages.MustOverwriteAttachmentDialog_1);
		infoLabel.setLayoutData(changeModeData);
		// To honor system font
		infoLabel.setFont(parent.getFont());
		
		return container;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		// "No" is the default button
		createButton(parent, Dialog.CANCEL,
				IDialogConstants.NO_LABEL, true);
		// Yes is given the OK id, which is the id buttonPressed checks to set confirmed.
		createButton(parent, Dialog.OK,
				IDialogConstants.YES_LABEL, false);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		
		// Set before super.buttonPressed handles the press; on No, or when the window is closed
		// without a button, confirmed keeps its initial false.
		if (buttonId == Dialog.OK) {
			confirmed = true;
		}
		
		super.buttonPressed(buttonId);
	}
	
	/**
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		// True only if Yes was pressed.
		return confirmed;
	}
}
