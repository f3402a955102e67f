/*
 * Lets the user rename a sync entry. The text field starts with the current user name, and each
 * edit reaches updateOkButton through NameTextListener. updateOkButton requires a name that is
 * non-empty and not used by another stored collection; otherwise it shows a warning and disables
 * OK. Pressing OK builds a new SyncSettings with the edited name, keeping the last sync time and
 * active flag of the settings passed in; any other button leaves the result null.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.preferences.pages.SyncSettings;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditThoughtSafeDialog extends StandardDialog {
	private SyncSettings original;
	/**
	 * Null until a button is pressed, and null again after any button other than OK.
	 */
	private SyncSettings result;
	Text nameText;

	public EditThoughtSafeDialog(final Shell parentShell, final SyncSettings settings) {
		super(parentShell, 420, 170, Messages.EditThoughtSafeDialog_0);
		this.original = settings;
	}

	public SyncSettings getResult() {
		return result;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			result = new SyncSettings();
			result.setUserName(nameText.getText());
			result.setLastSyncTime(original.getLastSyncTime());
			result.setActive(original.isActive());
		} else {
			result = null;
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		FormLayout compositeLayout = new FormLayout();
		compositeLayout.marginTop = 15;
		composite.setLayout(compositeLayout);

		FormData data = new FormData();
		data.left = new FormAttachment(composite, 15);
		data.top = new FormAttachment(composite, 3);
		data.width = 120;
		data.height = 20;
		Label usernameLabel = new Label(composite, SWT.NONE);
		usernameLabel.setText(Messages.NewThoughtSafeWizardPage_6);
		usernameLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(usernameLabel, 10);
		data.width = inputWidth;
		data.height = 20;
		nameText = new Text(composite, SWT.SINGLE | SWT.LEFT | SWT.BORDER);
		nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");//$NON-NLS-1$ //$NON-NLS-2$
		// The listener is registered before setText below, so the initial text already fires it.
		nameText.addListener(SWT.Modify, new NameTextListener(this));

		nameText.setLayoutData(data);
		// This fires the Modify listener, but the button bar does not exist yet, so getButton
		// returns null and updateOkButton does nothing on this first call.
		nameText.setText(original.getUserName());
		nameText.setFocus();
		// Selecting all lets typing replace the old name in one go.
		nameText.selectAll();

		data = new FormData();
		data.top = new FormAttachment(usernameLabel, 20);
		data.left = new FormAttachment(composite, 15);
		data.width = 20;
		iconLabel = new Label(composite, SWT.NONE);
		iconLabel.setText("");
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png")); //$NON-NLS-1$
		iconLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(iconLabel, 5);
		data.top = new FormAttachment(nameText, 15);
		data.width = 300;
		messageText = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(data);
		messageText.setBackground(usernameLabel.getBackground());
		setMessage(message);

		return composite;
	}

	final void updateOkButton() {
		Button button = getButton(IDialogConstants.OK_ID);
		if (button != null) {
			String user = nameText.getText();
			// The && order matters. For an empty name the duplicate check is skipped, so the
			// empty-name message stays. For a non-empty name the first check clears the message,
			// and the second may set the duplicate one.
			if (isNameNotEmpty(user) && isNameAvailable(user)) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}
	}

	private boolean isNameAvailable(String user) {
		boolean result = false;
		if (isDuplicateName(user)) {
			setMessage(Messages.EditThoughtSafeDialog_2);
		} else {
			result = true;
			setMessage(null);
		}
		return result;
	}

	private boolean isNameNotEmpty(String user) {
		boolean result = false;
		if (user == null || user.length() <= 0) {
			setMessage(Messages.EditThoughtSafeDialog_3);
		} else {
			result = true;
			setMessage(null);
		}
		return result;
	}

	// a name is a duplicate only if another collection than the edited one uses it
	private boolean isDuplicateName(String thoughtSafeName) {
		boolean result = false;
		try {
			// Reads every stored collection on each edit and stops at the first match. A failed
			// read is logged and the name counts as free, so OK stays enabled.
			for (Object item : DaoProvider.getThoughtCollectionDao().getAll()) {
				ThoughtCollection tc = (ThoughtCollection) item;
				// equals is case-sensitive, so "Work" and "work" count as different names.
				if (tc.getColName().equals(thoughtSafeName) && tc.getCollectionId() != original.getLastSyncTime()) {
					result = true;
					break;
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve collections.", e);
		}
		return result;
	}
}
