/*
 * Builds the preference page that lists sync devices in a one-column table, with Rename, Remove
 * and Refresh buttons beside it. The device list is loaded in init, after a server fetch through a
 * progress dialog when sync is on, and is loaded again by reloadDevices. populateTable rebuilds
 * the table from that list and stores a DeviceSyncData on each row. The selection methods read
 * that data back to set button states and to run rename or remove through dialogs; after a
 * successful operation the list is read again and the table is rebuilt.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.ui.dialog.sync.EditDeviceDialog;
import com.lormebex.ui.dialog.sync.RemoveDeviceDialog;
import com.lormebex.ui.dialog.sync.SyncAction;
import com.lormebex.ui.dialog.sync.SyncProgressDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The page displays a list of all devices with which the target device is synchronized with.</br>
 * It allows to rename other devices or to hide them if a device isn't used anymore.
 */
public class SyncDevicesPage extends PreferencePage implements IWorkbenchPreferencePage {
	public static final String PAGE_ID = "com.lormebex.preferences.syncdevices";
	/**
	 * Width hint in pixels for the composite that holds the table and the button column.
	 */
	private static final int TABLE_WIDTH_HINT = 400;

	/**
	 * Captured in createContents and used as the parent of the edit and remove dialogs.
	 */
	private Shell shell;
	private Label infoLabel;
	private Table deviceTable;
	private Button removeButton, renameButton, refreshButton;

	/**
	 * Starts empty so populateTable still works if the first DAO read fails; it is replaced on
	 * each successful read and passed to the edit dialog.
	 */
	private List<FtDevice> devices = new ArrayList<>();

	public SyncDevicesPage() {
		super();
		noDefaultAndApplyButton();
	}

	public SyncDevicesPage(String title) {
		super(title);
		noDefaultAndApplyButton();
	}

	public SyncDevicesPage(String title, ImageDescriptor image) {
		super(title, image);
		noDefaultAndApplyButton();
	}

	@Override
	public void init(IWorkbench workbench) {
		// fetch all devices when the sync is enabled
		if (SyncHelper.isSyncEnabled()) {
			// The fetch runs through the progress dialog before the local read below; with sync
			// off, only the devices already stored are shown.
			new SyncProgressDialog(UiHelper.getActiveShell(), SyncAction.GET_ALL_DEVICES, true).open();
		}

		try {
			// On failure the previous list is kept and the error is only logged.
			this.devices = DaoProvider.getFtDeviceDao().getAll();
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve devices.", e);
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Font font = parent.getFont();
		this.shell = parent.getShell();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		composite.setFont(font);

		this.infoLabel = new Label(composite, SWT.NONE);
		this.infoLabel.setText(Messages.SYNC_DEVICES_PAGE_1);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		this.infoLabel.setLayoutData(data);
		this.infoLabel.setFont(font);

		createTable(composite);

		return composite;
	}

	private void createTable(Composite parent) {
		Font font = parent.getFont();
		// setButtonLayoutData later converts dialog units to pixels, and that conversion needs the
		// font metrics set up here.
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two columns: the table on the left and the button column on the right.
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = TABLE_WIDTH_HINT;
		composite.setLayoutData(data);
		composite.setFont(font);

		this.deviceTable = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);

		ColorManager colorManager = ColorManager.getInstance();
		if (UiHelper.isDarkTheme()) {
			this.deviceTable.setBackground(colorManager.getThemeColor(ColorPalette.DARK_GREY));
			this.deviceTable.setForeground(colorManager.getThemeColor(ColorPalette.WHITE));
		} else {
			this.deviceTable.setBackground(colorManager.getThemeColor(ColorPalette.LIGHT_GREY));
			this.deviceTable.setForeground(colorManager.getThemeColor(ColorPalette.BLACK));
		}

		this.deviceTable.addSelectionListener(new SyncDevicesRefreshListener(this));
		this.deviceTable.addMouseListener(new SyncDevicesMouseListener(this));

		data = new GridData(GridData.FILL_BOTH);
		// Reserves room for about seven rows.
		data.heightHint = deviceTable.getItemHeight() * 7;
		deviceTable.setLayoutData(data);

		deviceTable.setHeaderVisible(true);
		deviceTable.setFont(font);
		deviceTable.setFocus();

		// The table is filled before createButtons, since the buttons read hasSelection for their
		// initial state.
		populateTable();

		// Create the buttons
		createButtons(composite);
	}

	/**
	 * Updates the state of the "Rename" and the "Remove" buttons based on the current UI
	 * selection.
	 */
	final void updateButtonStates() {
		// Rename stays enabled in both branches; only Remove depends on the selection, and it is
		// disabled when the target device row is selected.
		if (isTargetSelected()) {
			this.renameButton.setEnabled(true);
			this.removeButton.setEnabled(false);
		} else {
			this.renameButton.setEnabled(true);
			this.removeButton.setEnabled(true);
		}
	}

	/**
	 * Updates the state of the "Remove" button.
	 */
	final void updateRemoveButton() {
		if (isTargetSelected()) {
			this.removeButton.setEnabled(false);
		} else {
			this.removeButton.setEnabled(true);
		}
	}

	/**
	 * Populates the table with its content.
	 */
	private void populateTable() {
		// Clears the items and then every column. Disposing index 0 repeatedly ends the loop
		// because each dispose lowers the column count. Redraw is suspended only while clearing.
		this.deviceTable.setRedraw(false);
		this.deviceTable.removeAll();
		while (this.deviceTable.getColumnCount() > 0) {
			this.deviceTable.getColumns()[0].dispose();
		}
		this.deviceTable.setRedraw(true);

		// define the table columns
		TableColumn deviceColumn = new TableColumn(this.deviceTable, SWT.LEFT);
		deviceColumn.setText(Messages.SYNC_DEVICES_PAGE_2);
		deviceColumn.setWidth(250);

		// Populate the table
		for (FtDevice device : this.devices) {
			// Each item carries a DeviceSyncData that isTargetSelected and getSelectedDevice cast
			// back. The target device's name gets a space and a marker text appended.
			DeviceSyncData deviceData = new DeviceSyncData(device);
			TableItem item = new TableItem(this.deviceTable, SWT.NONE);
			String deviceName = device.getDevName();
			if (device.isTargetDevice()) {
				deviceName += " " + Messages.SYNC_DEVICES_PAGE_3;
			}
			item.setText(new String[] { deviceName });
			item.setData(deviceData);
		}
	}

	/**
	 * Creates the PushButton widgets for the page.
	 * 
	 * @param parent SWT Parent container
	 */
	private void createButtons(Composite parent) {
		Font font = parent.getFont();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		composite.setFont(font);

		// The rename button
		createRenameButton(font, composite);

		// The remove button
		createRemoveButton(font, composite);

		// The refresh button
		createRefreshButton(font, composite);
	}

	private void createRenameButton(Font font, Composite parent) {
		this.renameButton = new Button(parent, SWT.PUSH);
		this.renameButton.setText(Messages.SAFE_PERFS_8);
		this.renameButton.addSelectionListener(new SyncDevicesEditListener(this));
		this.renameButton.setFont(font);
		// Enabled only if a row is already selected when the button is created.
		this.renameButton.setEnabled(hasSelection());
		setButtonLayoutData(this.renameButton);
	}

	private void createRemoveButton(Font font, Composite parent) {
		this.removeButton = new Button(parent, SWT.PUSH);
		this.removeButton.setText(Messages.SAFE_PERFS_9);
		this.removeButton.addSelectionListener(new SyncDevicesReloadListener(this));
		this.removeButton.setFont(font);
		this.removeButton.setEnabled(hasSelection());
		setButtonLayoutData(this.removeButton);
	}

	private void createRefreshButton(Font font, Composite parent) {
		this.refreshButton = new Button(parent, SWT.PUSH);
		this.refreshButton.setText(Messages.SYNC_DEVICES_PAGE_4);
		this.refreshButton.addSelectionListener(new GetAllDevicesListener(this));
		this.refreshButton.setFont(font);
		// Refresh does not depend on the selection, so it is always enabled.
		this.refreshButton.setEnabled(true);
		setButtonLayoutData(this.refreshButton);
	}

	/**
	 * Determines if the current UI selection is valid (not empty).
	 * 
	 * @return Whether the current UI selection is valid
	 */
	final boolean hasSelection() {
		// getSelectionIndex returns -1 when nothing is selected, and the index check keeps getItem
		// from being called with -1.
		return deviceTable != null && deviceTable.getSelectionIndex() > -1 && deviceTable.getItem(deviceTable.getSelectionIndex()) != null;
	}

	/**
	 * Check if the target device is selected.
	 * 
	 * @return true whether the target device is selected.
	 */
	private boolean isTargetSelected() {
		// Casts the item data without a type check, relying on populateTable setting a
		// DeviceSyncData on every item.
		return deviceTable != null && deviceTable.getSelectionIndex() > -1
				&& ((DeviceSyncData) (deviceTable.getItem(deviceTable.getSelectionIndex()).getData())).getDevice().isTargetDevice();
	}

	/**
	 * Reloads the devices from the database and refreshes the table.
	 */
	final void reloadDevices() {
		try {
			// As in init, a failed read keeps the old list; the table is rebuilt in either case.
			this.devices = DaoProvider.getFtDeviceDao().getAll();
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't retrieve devices.", e);
		}
		populateTable();
	}

	final void renameSelectedDevice() {
		// Precondition: a row is selected; otherwise getSelectedDevice throws.
		DeviceSyncData selected = getSelectedDevice();

		EditDeviceDialog editDialog = new EditDeviceDialog(this.shell, selected, this.devices);
		if (editDialog.open() == Window.OK) {
			DeviceSyncData edited = editDialog.getEditedDevice();
			// The edited name is passed as the rest user and the device id as the rest token. The
			// table is reloaded only when the operation reports success, so after a failure the
			// old names stay on screen.
			SyncProgressDialog progressDialog = new SyncProgressDialog(UiHelper.getActiveShell(), SyncAction.RENAME_DEVICE, true);
			progressDialog.setRestUser(edited.getName());
			progressDialog.setRestToken(edited.getDevice().getDevId());
			progressDialog.open();

			if (progressDialog.isSucceeded()) {
				// Reload the devices
				reloadDevices();
			}
		}
	}

	final void removeSelectedDevice() {
		DeviceSyncData selected = getSelectedDevice();

		RemoveDeviceDialog removeDialog = new RemoveDeviceDialog(this.shell, selected.getDevice().getDevName());
		// Nothing is sent unless the dialog returns OK and also reports confirmation.
		if (removeDialog.open() == Window.OK && removeDialog.isConfirmed()) {
			SyncProgressDialog progressDialog = new SyncProgressDialog(UiHelper.getActiveShell(), SyncAction.REMOVE_DEVICE, false);
			progressDialog.setRestToken(selected.getDevice().getDevId());

			progressDialog.open();
			if (progressDialog.isSucceeded()) {
				// Reload the devices
				reloadDevices();
			}
		}
	}

	/**
	 * Returns the device data of the selected table item.
	 * 
	 * @return The selected device data
	 */
	private DeviceSyncData getSelectedDevice() {
		// getItem throws IllegalArgumentException when nothing is selected (index -1); the
		// instanceof check covers an item that has no device data.
		TableItem selected = deviceTable.getItem(deviceTable.getSelectionIndex());
		if (selected.getData() instanceof DeviceSyncData) {
			return (DeviceSyncData) selected.getData();
		} else {
			throw new IllegalArgumentException("No device date set!");
		}
	}

}
