/*
 * Confirms deleting a single thought: it shows the thought's type icon and name and, when the
 * thought has versions, a checkbox naming their count. The answer comes out through getConfirmed,
 * which buttonPressed sets from the checkbox just before the dialog closes, so it only means
 * something once the dialog has been closed with a button.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A confirmation dialog for deleting thoughts
 */
public class DeleteDialog extends StandardDialog {
	/**
	 * True only when OK was pressed while the version checkbox existed and was ticked; every other
	 * path leaves it false.
	 */
	private boolean confirmed;

	private final String thoughtName;
	private final ThoughtType thoughtType;
	private final long thoughtId;
	private Button confirmCheckbox;
	private final int versionCount;
	
	/**
	 * Constructor
	 * @param parentShell The parent shell
	 * @param thoughtName The thought name
	 * @param versionCount Number of versions that belong to this thought
	 * @param thoughtType The thought type
	 * @param thoughtId The thought id
	 */
	public DeleteDialog(Shell parentShell, String thoughtName, int versionCount, ThoughtType thoughtType, long thoughtId) {
		super(parentShell, 400, 165, Messages.DeleteDialog_0);
		this.versionCount = versionCount;
		this.thoughtName = thoughtName;
		this.thoughtType = thoughtType;
		this.thoughtId = thoughtId;
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// No checkbox is built when versionCount is 0, so in that case OK still yields false.
			if (confirmCheckbox != null)
				confirmed = confirmCheckbox.getSelection();
			else
				confirmed = false;
		} else {
			confirmed = false;
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		FormLayout layout = new org.eclipse.swt.layout.FormLayout();
		layout.marginTop = 15;
		area.setLayout(layout);

		FormData data = new FormData();
		data.left =  new FormAttachment(area, 15);
		Label question = new Label(area, SWT.WRAP);
		question.setText(Messages.DeleteDialog_1);
		question.setLayoutData(data);
		question.setFont(parent.getFont());
		
		// Add icon label, for the thought type
		data = new FormData();
		data.left =  new FormAttachment(area, 15);
		data.top = new FormAttachment(question, 10);
		Label iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		// The icon is picked by UiHelper from the thought type together with the hasAttachments
		// result for the thought id.
		iconLabel.setImage(UiHelper.getThoughtTypeImage(thoughtType, UiHelper.hasAttachments(thoughtId)));
		iconLabel.setLayoutData(data);
		iconLabel.setToolTipText(thoughtName);
		
		// Add thought name
		data = new FormData();
		data.left =  new FormAttachment(iconLabel, 3);
		int offset = 10;
		// The name label's top offset is 6 pixels when UiHelper.isMac is true and 10 otherwise,
		// while the icon always uses 10.
		if (UiHelper.isMac())
			offset = 6;
		data.top = new FormAttachment(question, offset);
		data.height = 23;
		data.width = 360;
		Label nameLabel = new Label(area, SWT.WRAP);
		nameLabel.setText(thoughtName);
		nameLabel.setLayoutData(data);
		nameLabel.setFont(UiHelper.getScaledFont(parent, 14));
		nameLabel.setToolTipText(thoughtName);
		// pack sizes the label to its natural width so the next check measures the unshortened
		// name; if it is wider than 340 pixels the text is replaced with UiHelper's shortened
		// form, while the tooltip keeps the full name.
		nameLabel.pack();
		if (nameLabel.getSize().x > 340) {
			String labelString = UiHelper.shortenText(thoughtName, UiHelper.fitLabelWidth(thoughtName, area, 60));
			nameLabel.setText(labelString);
		}
		
		// Add checkbox
		if (versionCount > 0) {
			data = new FormData();
			data.left =  new FormAttachment(area, 15);
			data.top = new FormAttachment(nameLabel, 10);
			confirmCheckbox = new Button(area, SWT.CHECK);
			confirmCheckbox.setLayoutData(data);
			String text = NLS.bind(Messages.DeleteDialog_2, String.valueOf(versionCount));
			confirmCheckbox.setText(text); 
			confirmCheckbox.setSelection(false);
			confirmCheckbox.setEnabled((versionCount > 0));
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, Messages.DeleteDialog_4, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}

	/**
	 * Get the confirmed state
	 * @return True if confirmed, false otherwise
	 */
	public boolean getConfirmed() {
		return confirmed;
	}
}
