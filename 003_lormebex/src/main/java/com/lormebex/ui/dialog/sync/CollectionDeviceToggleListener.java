/*
 * Handles a check button that links one collection to one device, and keeps the owner's
 * per-collection size map and the group title in step. Checking opens an AddToDeviceDialog and, if
 * it reports a selection, links the pair through the device DAO and adds that dialog's total size.
 * Unchecking opens a DisableDeviceDialog and, on OK, unlinks the pair, subtracts the change size
 * and removes the stored changes for that collection and device. Declining either dialog puts the
 * check state back to what it was before the click.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

class CollectionDeviceToggleListener implements SelectionListener {

	final MobileSyncDialog owner;
	private final Button toggleButton;
	private final Composite parent;
	private final FtDevice device;
	private final ThoughtCollection collection;
	private final Group group;

	CollectionDeviceToggleListener(MobileSyncDialog owner, Button toggleButton, Composite parent, FtDevice device,
			ThoughtCollection collection, Group group) {
		this.owner = owner;
		this.toggleButton = toggleButton;
		this.parent = parent;
		this.device = device;
		this.collection = collection;
		this.group = group;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (toggleButton.getSelection()) {
			AddToDeviceDialog dialog = new AddToDeviceDialog(parent.getShell(), device, collection);
			dialog.open();
			// Both the selection flag and the total size are read from the dialog after open
			// returns.
			if (dialog.isSelected()) {
				try {
					DaoProvider.getFtDeviceDao().linkCollection(device.getInternalId(),
							collection.getCollectionId());
					// Update size
					long newSize = owner.sizeByColId.get(collection.getExternalColId())
							+ dialog.getTotalSize();
					owner.sizeByColId.put(collection.getExternalColId(), newSize);
					group.setText(owner.buildSizedTitle(collection));
				} catch (ThoughtDataException e1) {
					LogHelper.logError("ERROR: Can't select collection and device.", e1);
					toggleButton.setSelection(true);
				}
			} else {
				toggleButton.setSelection(false);
			}
		} else {
			DisableDeviceDialog dialog = new DisableDeviceDialog(parent.getShell(), collection, device);
			if (dialog.open() == Window.OK) {
				try {
					DaoProvider.getFtDeviceDao().unlinkCollection(device.getInternalId(),
							collection.getCollectionId());
					// Update size
					long newSize = owner.sizeByColId.get(collection.getExternalColId())
							- dialog.getTotalChangeSize();
					owner.sizeByColId.put(collection.getExternalColId(), newSize);
					group.setText(owner.buildSizedTitle(collection));
					// Removal is keyed by the device's devId, while linking and unlinking use its
					// internalId.
					DaoProvider.getChangeDao().removeChanges(collection.getCollectionId(),
							device.getDevId());
				} catch (ThoughtDataException e1) {
					LogHelper.logError("ERROR: Can't deselect collection and device.", e1);
					toggleButton.setSelection(true);
				}
			} else {
				toggleButton.setSelection(true);
			}
		}
	}

}
