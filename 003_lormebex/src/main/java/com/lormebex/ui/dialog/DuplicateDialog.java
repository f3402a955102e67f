/*
 * Collects a new name for a duplicate plus up to three optional yes/no choices, each checkbox
 * shown only when its constructor flag is set. The name field is filled with the suggested name
 * once the buttons exist, and each edit re-runs validateName, which updates the error message
 * below the last row. buttonPressed copies the name and checkbox states into fields as the dialog
 * closes, and the getters read those fields afterwards; on cancel the name becomes null and every
 * flag false.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;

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

public class DuplicateDialog extends StandardDialog {
	private Text nameText;
	/**
	 * Never null while the dialog is open: the constructor replaces a null name with an empty
	 * string, and only a non-OK button press sets it to null.
	 */
	private String newName = ""; //$NON-NLS-1$
	private final boolean showVersion;
	private final boolean showFirst;
	private final boolean showSecond;
	private boolean firstChecked;
	private boolean versionChecked;
	private boolean secondChecked;
	private Button firstCheckbox;
	private Button versionCheckbox;
	private Button secondCheckbox;

	private static final String okButtonLabel = Messages.DuplicateDialog_0;
	private static final String versionCheckLabel = Messages.DuplicateDialog_1;
	private static final String secondCheckLabel = Messages.DuplicateDialog_5;
	private static final String firstCheckLabel = Messages.DuplicateDialog_2;
	private static final String nameLabel = Messages.DuplicateDialog_3;
	private static final String title3 = Messages.DuplicateDialog_4;

	public DuplicateDialog(Shell parentShell, String name, boolean showFirst, boolean showVersion, boolean showSecond, int dialogHeight) {
		// The caller supplies the height; the rows shown vary with the three flags.
		super(parentShell, 420, dialogHeight, title3);
		if (name == null)
			newName = ""; //$NON-NLS-1$
		else
			newName = name;
		this.showFirst = showFirst;
		this.showVersion = showVersion;
		this.showSecond = showSecond;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// nameText is created in createDialogArea, so this relies on the dialog area having
			// been built before any button can be pressed.
			newName = nameText.getText();
			// A checkbox is only created when its flag is set, so an absent box counts as
			// unticked.
			if (firstCheckbox != null)
				firstChecked = firstCheckbox.getSelection();
			else
				firstChecked = false;
			if (versionCheckbox != null) 
				versionChecked = versionCheckbox.getSelection();
			else
				versionChecked = false;
			if (secondCheckbox != null) 
				secondChecked = secondCheckbox.getSelection();
			else
				secondChecked = false;
		} else {
			// A null name after closing tells the caller the dialog was not confirmed with OK.
			newName = null;
			firstChecked = false;
			versionChecked = false;
			secondChecked = false;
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
		Label nameLabelW = new Label(area, SWT.NONE);
		nameLabelW.setText(nameLabel);
		nameLabelW.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(nameLabelW, 10);
		data.width = inputWidth;
		nameText = new Text(area, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
		nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		nameText.setLayoutData(data);
		nameText.addModifyListener(new DuplicateNameModifyListener(this));

		if (showFirst) {
			data = new FormData();
			data.top =  new FormAttachment(nameText, 10);
			data.left =  new FormAttachment(area, 15);
			firstCheckbox = new Button(area, SWT.CHECK);
			firstCheckbox.setLayoutData(data);
			firstCheckbox.setText(firstCheckLabel); 
			firstCheckbox.setSelection(false);
			firstCheckbox.setVisible(showFirst);
		}

		// Rows stack in a fixed order of first, second, version, each attached 10 pixels below the
		// nearest shown row above it, or below the name field.
		if (showSecond) {
			data = new FormData();
			if (showFirst)
				data.top =  new FormAttachment(firstCheckbox, 10);
			else
				data.top =  new FormAttachment(nameText, 10);
			data.left =  new FormAttachment(area, 15);
			secondCheckbox = new Button(area, SWT.CHECK);
			secondCheckbox.setLayoutData(data);
			secondCheckbox.setText(secondCheckLabel); 
			secondCheckbox.setSelection(false);
			secondCheckbox.setVisible(showSecond);
		}
		
		if (showVersion) {
			data = new FormData();
			// For example, with showFirst and showVersion set but showSecond clear, the version
			// box hangs under the first box; with only showVersion set, it hangs under the name
			// field.
			if (showFirst && !showSecond)
				data.top =  new FormAttachment(firstCheckbox, 10);
			else if (showSecond)
				data.top =  new FormAttachment(secondCheckbox, 10);
			else
				data.top =  new FormAttachment(nameText, 10);
			data.left =  new FormAttachment(area, 15);
			versionCheckbox = new Button(area, SWT.CHECK);
			versionCheckbox.setLayoutData(data);
			versionCheckbox.setText(versionCheckLabel); 
			versionCheckbox.setSelection(false);
			versionCheckbox.setVisible(showVersion);
		}

		// Add icon and message labels
		data = new FormData();
		// The icon and message row attach 10 pixels below the lowest shown checkbox, or 20 below
		// the name field when no checkbox is shown; the same choice is repeated for messageText so
		// both stay level.
		if (showVersion)
			data.top = new FormAttachment(versionCheckbox, 10);
		else if (showSecond)
			data.top = new FormAttachment(secondCheckbox, 10);
		else if (showFirst)
			data.top = new FormAttachment(firstCheckbox, 10);
		else
			data.top = new FormAttachment(nameText, 20);
		data.left = new FormAttachment(area, 15);
		data.width = 20;
		iconLabel = new Label(area, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(data);
		
		data = new FormData();
		if (showVersion)
			data.top = new FormAttachment(versionCheckbox, 10);
		else if (showSecond)
			data.top = new FormAttachment(secondCheckbox, 10);
		else if (showFirst)
			data.top = new FormAttachment(firstCheckbox, 10);
		else
			data.top = new FormAttachment(nameText, 20);
		data.left = new FormAttachment(iconLabel, 5);
		data.width = 300;
		messageText = new Text(area, SWT.WRAP | SWT.READ_ONLY);
		messageText.setLayoutData(data);
		messageText.setBackground(messageText.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		setMessage(message);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, okButtonLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
		// JFace builds the dialog area before the button bar, so nameText exists here; setting its
		// text fires the modify listener, so validateName runs once right away and an empty
		// suggested name shows the error message immediately.
		nameText.setFocus();
		if (newName != null) {
			nameText.setText(newName);
			nameText.selectAll();
		}
	}

	/**
	 * Get the new thought name
	 * @return New thought name
	 */
	public String getNewName() {
		return newName;
	}
	
	/**
	 * Validate the control values
	 */
	protected void validateName() {
		// An empty name sets ERROR_MESSAGE, while any name of one or more characters, spaces
		// included, passes null; the OK button's state is not touched here.
		String errorMessage = null;
		if (nameText.getText() != null) {
			if (nameText.getText().length() == 0)
				errorMessage = ERROR_MESSAGE;
		}
		setMessage(errorMessage);
	}

	/**
	 * Get the switch 'firstChecked' value
	 * @return the value
	 */
	public boolean getFirstChecked() {
		return firstChecked;
	}
	
	/**
	 * Get the switch 'versionChecked' value
	 * @return the value
	 */
	public boolean getVersionChecked() {
		return versionChecked;
	}
	
	/**
	 * Get the switch 'secondChecked' value
	 * @return the value
	 */
	public boolean getSecondChecked() {
		return secondChecked;
	}
}
