/*
 * Asks whether one version, identified by its timestamp, should be deleted, showing the timestamp
 * as a relative date inside a single wrapped message with OK and Cancel beneath. Nothing is stored
 * about the answer; the pressed button's id, handled by the inherited dialog code, is the result.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.ui.support.DateTimeUtils;

import java.sql.Timestamp;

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
 * A confirmation dialog asking if a single version shall be deleted
 */
public class DeleteVersionDialog extends StandardDialog {
	private final Timestamp timestamp;

	/**
	 * Constructor
	 * @param parentShell The parent shell
	 * @param timestamp The timestamp for the version
	 */
	public DeleteVersionDialog(Shell parentShell, Timestamp timestamp) {
		super(parentShell, 485, 130, Messages.DeleteVersionDialog_0); 
		this.timestamp = timestamp;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		FormLayout layout = new org.eclipse.swt.layout.FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		FormData data = new FormData();
		data.left =  new FormAttachment(area, 15);

		Label addTxt = new Label(area, SWT.WRAP);
		// DateTimeUtils.formatRelativeDate turns the timestamp into text first, and NLS.bind then
		// puts that text into the message's first placeholder.
		addTxt.setText(NLS.bind(Messages.DeleteVersionDialog_1, DateTimeUtils.formatRelativeDate(timestamp))); 
		addTxt.setLayoutData(data);
		addTxt.setFont(parent.getFont());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button and reuses a VersionSection message as its label.
		createButton(parent, IDialogConstants.OK_ID, Messages.VersionSection_0, true); 
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
}
