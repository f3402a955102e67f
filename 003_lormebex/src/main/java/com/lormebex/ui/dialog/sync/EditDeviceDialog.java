/*
 * Lets the user rename one device and keeps OK enabled only while the new name is non-empty and
 * differs from every other device's name. The constructor removes the edited device from the given
 * list, so the list then holds only the names to compare against. Each edit of the name field
 * reaches updateOkState through EditDeviceNameListener. That method runs the filled check and then
 * the uniqueness check, and sets the matching message. On OK, buttonPressed builds a new
 * DeviceSyncData for the same device with the entered name; on any other button getEditedDevice
 * returns null.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.preferences.pages.DeviceSyncData;
import com.lormebex.ui.dialog.StandardDialog;

import java.util.List;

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

/**
 * Provides a dialog that allows editing of device names for synchronization.
 */
public class EditDeviceDialog extends StandardDialog
{
	private final DeviceSyncData device;
	private final List<FtDevice> devices;
	private DeviceSyncData editedDevice;
	/**
	 * Package-private so that EditDeviceNameListener can tell whether an event came from this
	 * field.
	 */
	Text nameText;

	public EditDeviceDialog(Shell shell, DeviceSyncData device, List<FtDevice> devices)
	{
		super(shell, 400, 170, Messages.EDIT_DEVICE_DIALOG_1);
		this.device = device;
		this.devices = devices;
		// This changes the caller's own list, so afterwards the caller's list no longer holds the
		// edited device.
		this.devices.remove(device.getDevice()); // exclude the edited device itself
	}

	public DeviceSyncData getEditedDevice()
	{
		return editedDevice;
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == IDialogConstants.OK_ID)
		{
			editedDevice = new DeviceSyncData(device.getDevice());
			// The new name is taken from the field untrimmed.
			editedDevice.setDeviceName(nameText.getText());
		}
		else
		{
			editedDevice = null;
		}

		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);

		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		// create name label
		FormData nameLabelLayoutData = new FormData();
		nameLabelLayoutData.left = new FormAttachment(composite, 15);
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(Messages.EditThoughtSafeDialog_1);
		nameLabel.setLayoutData(nameLabelLayoutData);

		// create name text field
		FormData nameTextLayoutData = new FormData();
		nameTextLayoutData.left = new FormAttachment(nameLabel, 10);
		nameTextLayoutData.width = inputWidth;
		nameText = new Text(composite, SWT.SINGLE | SWT.LEFT | SWT.BORDER);
		nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
		nameText.addListener(SWT.Modify, new EditDeviceNameListener(this));
		nameText.setLayoutData(nameTextLayoutData);
		// Filling the field after the listener is attached fires updateOkState, but the OK button
		// does not exist yet, so that call does nothing.
		nameText.setText(device.getDevice().getDevName());
		nameText.setFocus();
		nameText.selectAll();

		// create information icon label
		FormData iconLabelLayoutData = new FormData();
		iconLabelLayoutData.top = new FormAttachment(nameLabel, 20);
		iconLabelLayoutData.left = new FormAttachment(composite, 15);
		iconLabelLayoutData.width = 20;
		iconLabel = new Label(composite, SWT.NONE);
		iconLabel.setText(""); //$NON-NLS-1$
		iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
		iconLabel.setLayoutData(iconLabelLayoutData);

		// create message label
		FormData messageLabelLayoutData = new FormData();
		messageLabelLayoutData.left = new FormAttachment(iconLabel, 5);
		messageLabelLayoutData.top = new FormAttachment(nameText, 15);
		messageLabelLayoutData.width = 300;
		messageText = new Text(composite, SWT.NO_TRIM | SWT.WRAP);
		messageText.setLayoutData(messageLabelLayoutData);
		messageText.setBackground(nameLabel.getBackground());
		setMessage(message);

		return composite;
	}

	final void updateOkState()
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			String nameValue = nameText.getText();
			// isNameUnique runs only when the name is filled, so the empty-name message is not
			// overwritten; when it does run, its message replaces the one isNameFilled cleared.
			if (isNameFilled(nameValue) && isNameUnique(nameValue))
				okButton.setEnabled(true);
			else
				okButton.setEnabled(false);
		}
	}

	/**
	 * Once a matching name is found, unique stays false and every later pass sets the duplicate
	 * message again. The comparison is exact and case-sensitive: if the other devices are named
	 * "Phone" and "Tablet", then "Phone" fails and "phone" passes. An empty list always counts as
	 * unique.
	 */
	private boolean isNameUnique(String value)
	{
		boolean unique = true;
		for (FtDevice dev: devices)
		{
			boolean differs = !dev.getDevName().equals(value);
			unique = unique && differs;
			if (unique)
				setMessage(null);
			else
				setMessage(Messages.EditThoughtSafeDialog_2);
		}
		if (devices.size() == 0)
		{
			unique = true;
			setMessage(null);
		}
		return unique;
	}

	private boolean isNameFilled(String value)
	{
		boolean allEntered = true;

		// Only null or zero length fail, so a name made of spaces counts as filled.
		allEntered = allEntered && value != null && value.length() > 0;

		if (allEntered)
			setMessage(null);
		else
			setMessage(Messages.EDIT_DEVICE_DIALOG_2);

		return allEntered;
	}
}
