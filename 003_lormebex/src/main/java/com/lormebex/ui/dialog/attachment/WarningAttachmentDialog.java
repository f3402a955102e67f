/*
 * Shows a 400 pixel wide warning dialog. Its body is a wrapped message and, when a file name is
 * given, a row below it with an error icon and that name. The four constructors differ only in
 * whether the height is passed in (otherwise 175) and whether the button bar offers Yes and No
 * instead of a single OK. createDialogArea builds the body with a FormLayout, and
 * createButtonsForButtonBar chooses the buttons from the yesNoButtons flag fixed at construction.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/*
 * Dialog for warning or errors during adding attachments. 
 */
public class WarningAttachmentDialog extends StandardDialog {

	private final String fileName;
 	private final String message2;
 	/**
 	 * Fixed per instance; the constructors without a boolean argument set it to false.
 	 */
 	private final boolean yesNoButtons;

 	
	public WarningAttachmentDialog(Shell parentShell, String fileName, String message2) {
		super(parentShell, 400, 175, Messages.WarningAttachmentDialog_0);
		this.fileName = fileName;
		this.message2 = message2;
		this.yesNoButtons = false;
	}

	public WarningAttachmentDialog(Shell parentShell, String fileName, String message2, int height) {
		super(parentShell, 400, height, Messages.WarningAttachmentDialog_0);
		this.fileName = fileName;
		this.message2 = message2;
		this.yesNoButtons = false;
	}
	
	public WarningAttachmentDialog(Shell shell, String fileName, String message2, boolean yesNoButtons) {
		super(shell, 400, 175,Messages.WarningAttachmentDialog_0);
		this.fileName = fileName;
		this.message2 = message2;
		this.yesNoButtons = yesNoButtons;
	}
	
	public WarningAttachmentDialog(Shell shell, String fileName, String message2, boolean yesNoButtons, int height) {
		super(shell, 400, height,Messages.WarningAttachmentDialog_0);
		this.fileName = fileName;
		this.message2 = message2;
		this.yesNoButtons = yesNoButtons;
	}

	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		final FormLayout layout = new FormLayout();
		layout.marginTop = 15;

		area.setLayout(layout);

		FormData l1fd = new FormData();
		// The message label has no top attachment, so it sits at the layout's 15 pixel top margin,
		// and the file row below attaches to its bottom edge.
		l1fd.left = new FormAttachment(area, 15);
		l1fd.width = 370;
		l1fd.height = 50;

		Label label1 = new Label(area, SWT.WRAP);
		label1.setText(message2);
		label1.setLayoutData(l1fd);
		label1.setFont(parent.getFont());

		// A null file name leaves only the message; the icon and name row is skipped entirely.
		if (fileName != null) {
			
			FormData formData1 = new FormData();
			formData1.left = new FormAttachment(area, 15);
			formData1.top = new FormAttachment(label1, 10);

			Label imageLabel = new Label(area, SWT.NONE);
			imageLabel.setText("");
			imageLabel.setImage(ImageManager.getInstance().getImage("icons/apps/page_white_error.png")); //$NON-NLS-1$
			imageLabel.setLayoutData(formData1);
			imageLabel.setToolTipText(fileName);

			FormData l2fd = new FormData();
			l2fd.left = new FormAttachment(imageLabel, 3);
			l2fd.top = new FormAttachment(label1, 10);
			l2fd.height = 20;
			l2fd.width = 360;

			Label label2 = new Label(area, SWT.WRAP);
			label2.setText(fileName);
			label2.setLayoutData(l2fd);
			label2.setFont(UiHelper.getScaledFont(parent, 14));
			label2.setToolTipText(fileName);
			// pack sizes the label to its full text so its natural width can be tested. A name
			// wider than 340 pixels is replaced by a shortened form, while both tooltips keep the
			// full name.
			label2.pack();
			if (label2.getSize().x > 340) {
				String shortName = UiHelper.shortenText(fileName, UiHelper.fitLabelWidth(fileName, area, 60));
				label2.setText(shortName);
			}
		}

		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// In Yes/No mode, No is created with CANCEL_ID and is the default button, and Yes uses
		// OK_ID, so a caller reads Yes as the OK outcome.
		if (yesNoButtons) {
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL,
					true);
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL,
					false);
		} else {
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
					true);
		}
	}
	
}
