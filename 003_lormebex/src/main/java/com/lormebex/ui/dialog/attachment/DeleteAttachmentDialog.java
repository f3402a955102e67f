/*
 * Asks the user to confirm deleting one attachment, naming it under the prompt beside a delete
 * icon in an enlarged font and shortening the name when it is too wide. It keeps no result of its
 * own: the choice is carried only by which of the two buttons, delete (OK) or cancel, was pressed.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Simple dialog for confirming attachment delete
 */
public class DeleteAttachmentDialog extends StandardDialog {
    
	/**
	 * Name of attachment, used to customize shown text.
	 */
	private final String attachmentName;
	
	/**
	 * Constructor
	 * @param parentShell
	 * @param attachmentName
	 */
	public DeleteAttachmentDialog(Shell parentShell, String attachmentName) {
		// Fixed size of 400 by 160 pixels.
		super(parentShell, 400, 160, Messages.DeleteAttachmentDialog_0);
		this.attachmentName = attachmentName;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);
		// Only the left edge is attached, so the prompt sits at the layout's 15 pixel top margin.
		FormData promptData = new FormData();
		promptData.left = new FormAttachment(container, 15);

		Label promptLabel = new Label(container, SWT.WRAP);
		promptLabel.setText(Messages.DeleteAttachmentDialog_1);
		promptLabel.setLayoutData(promptData);
		// To honor system font
		promptLabel.setFont(parent.getFont());

		FormData helpData = new FormData();
		helpData.left = new FormAttachment(container, 15);
		helpData.top = new FormAttachment(promptLabel, 10);
		
		Label helpLabel = new Label(container, SWT.NONE);
		helpLabel.setText("");
		helpLabel.setImage(ImageManager.getInstance().getImage(
						"icons/apps/delete.png"));
		helpLabel.setLayoutData(helpData);
		helpLabel.setToolTipText(attachmentName);

		// The name starts 3 pixels right of the icon and 5 pixels below the prompt, in a fixed 360
		// by 25 box so the wrapping label has a width to wrap against.
		FormData noteData = new FormData();
		noteData.left = new FormAttachment(helpLabel, 3);
		noteData.top = new FormAttachment(promptLabel, 5);
		noteData.height = 25;
		noteData.width = 360;
		Label noteLabel = new Label(container, SWT.WRAP);

		noteLabel.setText(attachmentName);
		noteLabel.setLayoutData(noteData);
		// Scaled size-14 font so the name stands out from the prompt.
		noteLabel.setFont(UiHelper.getScaledFont(parent, 14));
		noteLabel.setToolTipText(attachmentName);
		// For long names shorten the text
		noteLabel.pack();
		// pack() measures the name's natural width; above 340 pixels the text is shortened to fit
		// the container, and both tooltips keep the full name.
		if (noteLabel.getSize().x > 340) {
			// Shorten text
			noteLabel.setText(UiHelper.shortenText(attachmentName, UiHelper.fitLabelWidth(attachmentName, container, 60)));
		}
		
		return container;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Delete is created first and marked as default, so pressing Enter confirms the delete.
		createButton(parent, Dialog.OK,
				Messages.DeleteDialog_4, true);
		createButton(parent, Dialog.CANCEL,
				Messages.CANCEL, false);
	}
}
