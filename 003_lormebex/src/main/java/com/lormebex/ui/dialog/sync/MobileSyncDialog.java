/*
 * Lets the user choose, per collection, which devices it is synced with, and writes changed links
 * to the database on OK. isMobileSyncMode picks one of two modes. With more than one device and at
 * least one collection, the dialog lists a group of check boxes for each collection, titled with
 * the size of its pending changes. Otherwise it shows only a message, and OK opens a preference
 * page. The check boxes are kept in deviceButtons and compared with initialSelection on OK, and
 * the checked devices are then available from getChosenDevices.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.FontManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.data.sync.SyncHelper;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.DaoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Dialog for choosing which devices each collection is synchronised with.
 * 
 */
public class MobileSyncDialog extends StandardDialog {

	/**
	 * Stored as data on the OK button in sync mode, with STATE_START as its value.
	 */
	private final static String BUTTON_STATE_KEY = "OK_BUTTON_STATE";
	private final static String STATE_START = "START";

	private Label infoLabel;

	/**
	 * Holds the devices linked to each collection when the dialog opened. Its key set decides
	 * which groups are shown, and OK compares the check boxes against it to decide what to link or
	 * unlink.
	 */
	private final Map<ThoughtCollection, List<FtDevice>> initialSelection;
	/**
	 * Filled only when OK is pressed in sync mode; otherwise it stays empty.
	 */
	private final Map<ThoughtCollection, List<FtDevice>> chosenDevices;
	private final Map<ThoughtCollection, List<Button>> deviceButtons;
	private final List<FtDevice> devices;
	private List<Map<String, List<Change>>> changes;
	/**
	 * Raw byte total of pending changes per external collection id, filled by
	 * measureCollectionSize and read back by buildSizedTitle.
	 */
	Map<String, Long> sizeByColId;

	/**
	 * Constructor is used for showing synchronization process.
	 * 
	 * @param shell
	 *            shell to which the dialog is bound.
	 * @param count
	 *            value passed on to the standard dialog.
	 * @param initialSelection
	 *            preliminary selected devices.
	 * @param devices
	 *            existing devices.
	 */
	public MobileSyncDialog(Shell shell, int count, Map<ThoughtCollection, List<FtDevice>> initialSelection,
			List<FtDevice> devices) {
		super(shell, 465, count, Messages.MobileSyncDialog_0);

		this.initialSelection = initialSelection;
		this.devices = devices;
		deviceButtons = new HashMap<>();
		chosenDevices = new HashMap<>();
		changes = new ArrayList<>();
		sizeByColId = new HashMap<>();
	}

	@Override
	protected Control createDialogArea(Composite root) {
		Composite composite = (Composite) super.createDialogArea(root);

		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		composite.setLayout(layout);

		FormData data = new FormData();
		data.left = new FormAttachment(composite, 15);
		data.width = 420;
		data.height = 25;
		infoLabel = new Label(composite, SWT.CENTER | SWT.WRAP);
		infoLabel.setText(Messages.MobileSyncDialog_1);

		// outside sync mode the text depends on whether any collection is
		// known...
		if (!isMobileSyncMode()) {
			if (initialSelection.size() == 0) {
				infoLabel.setText(Messages.START_SYNC_DIALOG_1);
			} else {
				infoLabel.setText(Messages.START_SYNC_DIALOG_2);
			}
		}

		infoLabel.setLayoutData(data);
		try {
			int fontSize = root.getFont().getFontData()[0].getHeight();
			infoLabel.setFont(FontManager.getInstance().getFont(root.getFont().getFontData()[0].getName(),
					SWT.BOLD, fontSize));
		} catch (Exception ex) {
			infoLabel.setFont(root.getFont());
		}

		FormData areaData = new FormData();
		areaData.left = new FormAttachment(composite, 0);
		areaData.top = new FormAttachment(infoLabel, 15);

		Composite deviceComposite = new Composite(composite, SWT.NONE);
		deviceComposite.setLayout(new GridLayout(1, false));
		deviceComposite.setLayoutData(areaData);

		// Only sync mode gets the device area; the other mode shows just the message label.
		if (isMobileSyncMode()) {
			Group groupDevices = new Group(deviceComposite, SWT.NONE);
			groupDevices.setText(Messages.START_SYNC_DIALOG_3);
			groupDevices.setLayout(new GridLayout(1, false));
			GridData deviceGroupData = new GridData(SWT.FILL, SWT.FILL, true, true);
			deviceGroupData.heightHint = 150;
			groupDevices.setLayoutData(deviceGroupData);

			// create scrollable container for the collection devices...
			final ScrolledComposite scrollComposite = new ScrolledComposite(groupDevices, SWT.V_SCROLL);
			scrollComposite.setLayout(new GridLayout(1, false));
			scrollComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			Composite contentComposite = createDeviceArea(scrollComposite);
			scrollComposite.setContent(contentComposite);
			scrollComposite.setExpandHorizontal(true);
			scrollComposite.setExpandVertical(true);
			// The minimum size makes the scrolled composite scroll once the groups are taller than
			// the 150 pixel height hint of the device group.
			scrollComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}

		return composite;
	}

	/*
	 * Create devices area. It contains corresponding devices for each
	 * synchronized collections.
	 */
	private Composite createDeviceArea(final Composite parent) {
		Composite deviceComposite = new Composite(parent, SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginTop = 0;
		deviceComposite.setLayout(layout);
		GridData data = new GridData();
		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;
		deviceComposite.setLayoutData(data);
		try {
			// Pending changes are loaded once here and used for every group title. On failure the
			// error is logged and the earlier list is kept, which is the empty one from the
			// constructor unless this method ran before.
			changes = SyncHelper.loadChanges();
		} catch (ThoughtDataException ex) {
			LogHelper.error("Error!", ex);
		}
		// for each collection we create its own check list...
		Group lastGroup = null;
		for (ThoughtCollection key : initialSelection.keySet()) {
			Group group = new Group(deviceComposite, SWT.NONE);
			group.setLayout(new FormLayout());
			FormData groupData = new FormData();
			groupData.left = new FormAttachment(deviceComposite, 0);
			// Each group is attached below the previous one; the first has no top attachment and
			// sits at the top.
			if (lastGroup != null) {
				groupData.top = new FormAttachment(lastGroup, 10);
			}
			groupData.width = 390;
			group.setLayoutData(groupData);
			group.setText(buildGroupTitle(key));

			// one check box per device, the target device is skipped...
			Control last = group;
			List<Button> buttons = new ArrayList<>();
			for (FtDevice device : devices) {
				// The device flagged as target gets no check box, so this dialog never links or
				// unlinks it.
				if (device.isTargetDevice()) {
					continue;
				}
				FormData data2 = new FormData();
				data2.left = new FormAttachment(group, 10);
				data2.top = new FormAttachment(last, 0);
				Button deviceButton = new Button(group, SWT.CHECK);
				deviceButton.setLayoutData(data2);
				deviceButton.setText(device.getDevName());
				deviceButton.setData(device);
				// The box starts checked if the collection was linked to this device when the
				// dialog opened.
				deviceButton.setSelection(initialSelection.get(key).contains(device));
				CollectionDeviceToggleListener listener =
						new CollectionDeviceToggleListener(this, deviceButton, parent, device, key, group);
				deviceButton.addSelectionListener(listener);
				last = deviceButton;
				buttons.add(deviceButton);
			}
			deviceButtons.put(key, buttons);
			lastGroup = group;
		}

		deviceComposite.pack();
		return deviceComposite;
	}

	/**
	 * Building the title also caches the collection's byte total in sizeByColId.
	 */
	private String buildGroupTitle(final ThoughtCollection collection) {
		String size = measureCollectionSize(collection, changes);
		return collection.getColName() + " (" + size + ")";
	}

	/**
	 * Reads the cached total instead of recounting, so measureCollectionSize must already have
	 * stored this collection's id; a missing entry cannot be unboxed to a long.
	 */
	final String buildSizedTitle(final ThoughtCollection collection) {
		long size = sizeByColId.get(collection.getExternalColId());
		String text = FileUtils.byteCountToDisplaySize(size);
		return collection.getColName() + " (" + text + ")";
	}

	/**
	 * Sums the byte lengths of the change values in every change list whose key equals the
	 * collection's external id, across all maps. For example, changes of 100 and 2000 bytes give
	 * 2100, which byteCountToDisplaySize shows as 2 KB because it rounds down to whole units. The
	 * total, even zero, is cached before formatting.
	 */
	private String measureCollectionSize(ThoughtCollection collection, List<Map<String, List<Change>>> changes) {
		long size = 0;
		if (changes != null && !this.changes.isEmpty()) {
			for (Map<String, List<Change>> changeMap : changes) {
				for (String key : changeMap.keySet()) {
					if (key.equals(collection.getExternalColId())) {
						// in such case we will check and count the
						// changes...
						List<Change> changedThoughts = changeMap.get(key);
						for (Change change : changedThoughts) {
							size += change.getChangeValue().length;
						}
					}
				}
			}
		}
		sizeByColId.put(collection.getExternalColId(), size);
		return FileUtils.byteCountToDisplaySize(size);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Cancel closes the dialog through the base class; the OK branch below is not entered for
		// it.
		if (buttonId == IDialogConstants.CANCEL_ID) {
			super.buttonPressed(buttonId);
		}

		if (buttonId == IDialogConstants.OK_ID && !okButton.isDisposed()) {
			// Links change only where a box differs from initialSelection: a newly checked device
			// is linked, a newly unchecked one is unlinked, and unchanged boxes cause no database
			// call. A failing link or unlink is logged and the loop goes on, so chosenDevices
			// still lists every checked box.
			if (isMobileSyncMode()) {
				// Update database with corresponding links between
				// collections and devices. Also, save into internal
				// pool...
				for (ThoughtCollection key : deviceButtons.keySet()) {
					List<FtDevice> selectedDevices = new ArrayList<>();
					for (Button button : deviceButtons.get(key)) {
						FtDevice device = (FtDevice) button.getData();
						if (button.getSelection()) {
							selectedDevices.add(device);
							if (!initialSelection.get(key).contains(device)) {
								try {
									DaoProvider.getFtDeviceDao().linkCollection(device.getInternalId(), key.getCollectionId());
								} catch (ThoughtDataException ex) {
									LogHelper.error("Error: Can't select device in DB.", ex);
								}
							}
						} else {
							if (initialSelection.get(key).contains(device)) {
								try {
									DaoProvider.getFtDeviceDao().unlinkCollection(device.getInternalId(), key
											.getCollectionId());
								} catch (ThoughtDataException ex) {
									LogHelper.error("Error: Can't deselect device in DB.", ex);
								}
							}
						}
					}
					chosenDevices.put(key, selectedDevices);
				}
				super.buttonPressed(buttonId);
			} else {
				// Outside sync mode, OK opens the preference page with this id on the active
				// workbench window, then closes this dialog as if cancel were pressed.
				PreferenceDialog pref =
						PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), "com.lormebex.preferences.thoughtSafePage", null, null);
				if (pref != null) {
					pref.open();
				}
				super.buttonPressed(IDialogConstants.CANCEL_ID);
			}
		}
	}

	/**
	 * Return all devices which should be synced so.
	 * 
	 * @return devices for each corresponding collection.
	 */
	public Map<ThoughtCollection, List<FtDevice>> getChosenDevices() {
		return chosenDevices;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (!isMobileSyncMode()) {
			createButton(parent, IDialogConstants.OK_ID, Messages.MobileSyncDialog_20, true);
		} else {
			createButton(parent, IDialogConstants.OK_ID, Messages.MobileSyncDialog_17, true).setData(BUTTON_STATE_KEY,
					STATE_START);
		}
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.MobileSyncDialog_18, false);
	}

	// checks which mode should be presented to user...
	private boolean isMobileSyncMode() {
		boolean displaySyncOptions = false;
		if (devices != null && devices.size() > 1) {
			if (initialSelection != null && initialSelection.size() > 0) {
				displaySyncOptions = true;
			}
		}

		return displaySyncOptions;
	}
}
