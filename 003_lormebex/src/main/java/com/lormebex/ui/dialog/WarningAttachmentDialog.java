/*
 * Shows a message beside an exclamation icon, either with a single OK button or, when showYesNo is
 * true, as a No/Yes question. The text comes from the constructor and goes into a fixed-size
 * wrapping label. With the standard button handling, Yes returns OK_ID and No returns CANCEL_ID.
 */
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

public class WarningAttachmentDialog extends StandardDialog {

	private final boolean showYesNo;
    /**
     * Text shown in the dialog; it is kept apart from the inherited message field, so setMessage
     * does not change it.
     */
    private final String message4;

    /**
     * The two-argument form shows only an OK button.
     */
    public WarningAttachmentDialog(final Shell parentShell, final String activationCode) {
		super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT, Messages.WarningAttachmentDialog_0);
        message4 = activationCode;
		showYesNo = false;
	}

	public WarningAttachmentDialog(final Shell parentShell, final String activationCode, final boolean showYesNo) {
		super(parentShell, DEFAULT_WIDTH, DEFAULT_HEIGHT, Messages.WarningAttachmentDialog_0);
        message4 = activationCode;
		this.showYesNo = showYesNo;
	}

    // - U I --------------------------------------------------------------

    @Override
    protected Control createDialogArea(final Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        composite.setLayout(formLayout);

        // exclamation icon
        FormData iconData = new FormData();
        iconData.left = new FormAttachment(composite, 15);
        Label exlamationIcon = new Label(composite, SWT.NONE);
        exlamationIcon.setText(""); //$NON-NLS-1$
        exlamationIcon.setImage(ImageManager.getInstance().getImage("icons/apps/exclamation.png"));
        exlamationIcon.setLayoutData(iconData);

        // message
        FormData msgData = new FormData();
        msgData.left = new FormAttachment(exlamationIcon, 15);
        msgData.width = 330;
        // The message area is fixed at 330 by 100 pixels; text wraps within that width and
        // anything past this height is cut off.
        msgData.height = 100;
        Label label = new Label(composite, SWT.WRAP);
        label.setText(message4);
        label.setLayoutData(msgData);
        label.setFont(parent.getFont());

        return composite;
    }

	@Override
    protected void createButtonsForButtonBar(final Composite parent) {
		if (showYesNo) {
			// No is created first and is the default button, so pressing Enter answers No; Yes
			// maps to OK_ID.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, true);
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, false);
		} else {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}
	}
}
