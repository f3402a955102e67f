/*
 * Asks the user to confirm deleting a number of items given by the caller, showing that count in
 * one wrapped message label above an OK and a Cancel button. No answer is stored here; the caller
 * learns the choice from the inherited handling of the pressed button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A confirmation dialog for deleting all items
 */
public class DeleteAllDialog extends StandardDialog {
	private final int count;
	
	/**
	 * Constructor
	 * @param parentShell The parent shell
	 * @param count Number of items to be deleted
	 */
	public DeleteAllDialog(Shell parentShell, int count) {
		super(parentShell, 435, 130, Messages.DeleteAllDialog_0); 
		this.count = count;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		FormLayout layout = new org.eclipse.swt.layout.FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		FormData data = new FormData();
		data.left =  new FormAttachment(area, 15);

		Label versionTxt = new Label(area, SWT.WRAP);
		// NLS.bind puts the count, turned into a string, into the message's first placeholder, so
		// a count of 12 appears as 12.
		versionTxt.setText(NLS.bind(Messages.DeleteAllDialog_1, String.valueOf(count))); 
		versionTxt.setLayoutData(data);
		versionTxt.setFont(parent.getFont());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is created as the default button, so pressing Enter confirms the deletion.
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteAllDialog_3, true); 
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
}
