/*
 * Asks the user to confirm turning off sync for one device on one collection, and shows each of
 * the collection name and device name beside an icon. Before any widget is built, the constructor
 * fetches the stored changes for the collection id and device id. It sums their value sizes into
 * totalChangeSize, which callers read through getTotalChangeSize; the dialog itself does not
 * display the sum. A failure while loading changes is logged and leaves the total at 0.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.sync.Change;
import com.lormebex.data.model.sync.FtDevice;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DisableDeviceDialog extends StandardDialog
{
	private ThoughtCollection collection;
	private FtDevice device;
	private long totalChangeSize;
	
	public DisableDeviceDialog(Shell parentShell, ThoughtCollection collection, FtDevice device)
	{
		super(parentShell, 400, 175, Messages.DISABLE_DEVICE_SYNC_1);
		this.collection = collection;
		this.device = device;
		
		try
		{
			// createDialogArea reads collection and device again, so both must be non-null for the
			// dialog to open.
			totalChangeSize = computeChangeSize(DaoProvider.getChangeDao().getChanges(collection.getCollectionId(), device.getDevId()));
		}
		catch (Exception e)
		{
			// The exception is logged rather than thrown, so the dialog can still be built and
			// getTotalChangeSize then reports 0.
			LogHelper.error("get allChanges error", e);
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite)super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
        layout.marginTop = 15;
        composite.setLayout(layout);

        // create info label
        FormData messageLabelLayoutData = new FormData();
        messageLabelLayoutData.left = new FormAttachment(composite, 15);
        Label messageLabel = new Label(composite, SWT.WRAP);
        messageLabel.setText(Messages.DISABLE_DEVICE_SYNC_2);
        messageLabel.setLayoutData(messageLabelLayoutData);
        messageLabel.setFont(parent.getFont());
        
        // create the collection name label
        FormData collectionIconLayoutData = new FormData();
        collectionIconLayoutData.left = new FormAttachment(composite, 15);
        // The icon is placed 14 pixels under the message, 4 pixels lower than its name label,
        // which uses 10.
        collectionIconLayoutData.top = new FormAttachment(messageLabel, 14);
        Label collectionIcon = new Label(composite, SWT.NONE);
        collectionIcon.setText(""); //$NON-NLS-1$
        ImageManager imageManager = ImageManager.getInstance();
        collectionIcon.setImage(imageManager.getImage("icons/apps/collection.png"));
        collectionIcon.setLayoutData(collectionIconLayoutData);
        collectionIcon.setToolTipText(collection.getColName());
		
        FormData collectionLabelLayoutData = new FormData();
        collectionLabelLayoutData.left = new FormAttachment(collectionIcon, 3);
        collectionLabelLayoutData.top = new FormAttachment(messageLabel, 10);
        collectionLabelLayoutData.height = 20;
        collectionLabelLayoutData.width = 360;
        Label collectionLabel = new Label(composite, SWT.WRAP);
        collectionLabel.setText(collection.getColName());
        collectionLabel.setLayoutData(collectionLabelLayoutData);
        collectionLabel.setFont(UiHelper.getScaledFont(parent, 14));
        collectionLabel.setToolTipText(collection.getColName());
        // pack measures the full name; a name wider than 340 pixels is shortened, while the
        // tooltip keeps the full name.
        collectionLabel.pack();
        if (collectionLabel.getSize().x > 340)
			collectionLabel.setText(UiHelper.shortenText(collection.getColName(), 
							UiHelper.fitLabelWidth(collection.getColName(), composite, 60))); // shorten
	
        // create the device name label
        FormData deviceIconLayoutData = new FormData();
        deviceIconLayoutData.left = new FormAttachment(composite, 15);
        // The device row hangs from the collection row, with its icon under the collection icon
        // and its label under the collection label.
        deviceIconLayoutData.top = new FormAttachment(collectionIcon, 14);
        Label deviceIcon = new Label(composite, SWT.NONE);
        deviceIcon.setText(""); //$NON-NLS-1$
        deviceIcon.setImage(imageManager.getImage("icons/apps/Gadgets_007.png"));
        deviceIcon.setLayoutData(deviceIconLayoutData);
        deviceIcon.setToolTipText(device.getDevName());
		
        FormData deviceLabelLayoutData = new FormData();
        deviceLabelLayoutData.left = new FormAttachment(deviceIcon, 3);
        deviceLabelLayoutData.top = new FormAttachment(collectionLabel, 10);
        deviceLabelLayoutData.height = 20;
        deviceLabelLayoutData.width = 360;
        Label deviceLabel = new Label(composite, SWT.WRAP);
        deviceLabel.setText(device.getDevName());
        deviceLabel.setLayoutData(deviceLabelLayoutData);
        deviceLabel.setFont(UiHelper.getScaledFont(parent, 14));
        deviceLabel.setToolTipText(device.getDevName());
        deviceLabel.pack();
        // The device name is shortened in the same way as the collection name, with the tooltip
        // keeping the full text.
        if (deviceLabel.getSize().x > 340)
			deviceLabel.setText(UiHelper.shortenText(device.getDevName(), 
							UiHelper.fitLabelWidth(device.getDevName(), composite, 60))); // shorten
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, Messages.DISABLE_DEVICE_SYNC_3, true);
        createButton(parent, IDialogConstants.CANCEL_ID, Messages.CANCEL, false);
	}
	
	/**
	 * Adds up the array length of every change's value; null or empty input gives 0. For example,
	 * values of length 10, 20 and 5 give 35. The total is kept in a long rather than an int.
	 */
	private long computeChangeSize(List<Change> changes)
	{
		long size = 0;
		if (changes == null || changes.isEmpty())
			return size;
		for (Change change: changes)
		{
			size += change.getChangeValue().length;
		}
		return size;
	}

	public long getTotalChangeSize()
	{
		return totalChangeSize;
	}
}
