/*
 * Tells the user that no attachment updates were found, showing an information icon beside a
 * wrapped message in a fixed-size dialog. The only button is OK, and there is no state to read
 * back.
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
 * Informs the user that no update were detected.
 */
public class NoUpdatesDialog extends StandardDialog {

	/**
	 * Simple informational dialog
	 * @param parentShell
	 */
	public NoUpdatesDialog(Shell parentShell) {
		// Fixed size of 400 by 130 pixels.
		super(parentShell, 400, 130, Messages.NoUpdatesDetectedDialog_0);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, Dialog.OK,
				IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);
		
		FormData iconData = new FormData();
		// With only a left attachment, the icon sits at the 15 pixel top margin.
		iconData.left = new FormAttachment(container, 15);
		Label iconLabel = new Label(container, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(ImageManager.getInstance().getImage(
				"icons/apps/information-big.png"));
		iconLabel.setLayoutData(iconData);

		// The message sits 15 pixels right of the icon in a fixed 360 by 55 box, which gives the
		// SWT.WRAP label a width to wrap within.
		FormData changeModeData = new FormData();
		changeModeData.left = new FormAttachment(iconLabel, 15);
		changeModeData.top = new FormAttachment(container, 5);
		changeModeData.height = 55;
		changeModeData.width = 360;
		Label infoLabel = new Label(container, SWT.WRAP);
		infoLabel.setText(Messages.NoUpdatesDetectedDialog_1);
		infoLabel.setLayoutData(changeModeData);
		// To honor system font
		infoLabel.setFont(parent.getFont());
		
		return container;
	}
}
