/*
 * Shows one attachment's properties, loaded by id through the attachment DAO, and lets the user
 * edit its description. createDialogArea fetches the attachment once, keeps its description (or an
 * empty string) as the baseline, and lays out an icon, two stacked columns for name, size, created
 * and modified time, and an editable description box under them on a FormLayout. When OK is
 * pressed, buttonPressed reads the box and sets description to null if the text equals the
 * baseline, so the caller calling getDescription after the dialog closes gets null unless the text
 * was changed. If loading fails or finds no attachment, the area stays empty and descriptionText
 * stays null.
 */
package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows attachment properties like size, filename, modified date and description.<br>
 * The description can be edited.
 */
public class AttachmentInfoDialog extends StandardDialog {

	/**
	 * Id of attachment we are showing info of.
	 */
	private Long attachmentId;
	/**
	 * Control for editing attachment description.
	 */
	private Text descriptionText;
	/**
	 * Original description, if nothing is changed we can leave it.
	 */
	private String originalDescription;
	/**
	 * User defined description for attachment.
	 */
	private String description;
	
	/**
	 * Constructor
	 * @param parentShell
	 * @param attachmentId
	 */
	public AttachmentInfoDialog(Shell parentShell, Long attachmentId) {
		// getDialogWidth has to be static because it is evaluated as an argument to super(...),
		// before any instance method can be called; the height is fixed at 300.
		super(parentShell, getDialogWidth(), 300, Messages.InformationAttachmentDialog_0);
		this.attachmentId = attachmentId;
	}
	
	/**
	 * Gives 470 pixels by default and 490 on Windows.
	 */
	private static int getDialogWidth() {
        int width = 470;
        
		if(UiHelper.isWindows()) {
			width = 490;
		}
		
		return width;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite container = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);

		AttachmentWithoutPayload attachment = null;
		try {
			attachment = DaoProvider.getAttachmentDao()
					.getAttachmentWithoutPayload(attachmentId);
			// Set before the null check, and getDescriptionOrEmpty turns a null attachment into
			// "", so the baseline is never null, even when the method returns early.
			originalDescription = getDescriptionOrEmpty(attachment);
			
			// Returning here leaves descriptionText null, so buttonPressed leaves description at
			// null and the caller sees no change.
			if(attachment == null) {
				LogHelper.logError("Can't create attachment info dialog, attachment is null.");
				return container;
			}
		} catch (ThoughtDataException e) {
			LogHelper.logException("Can't create attachment info dialog.", e);
			return container;
		}
        
		// The icon has no top attachment, so it sits at the layout's 15 pixel top margin; its
		// fixed 100 pixel height later decides where the description label goes.
		FormData iconData = new FormData();
		iconData.left = new FormAttachment(container, getLabelOffset());
		iconData.width = 100;
		iconData.height = 100;
		Label iconLabel = new Label(container, SWT.WRAP);
		iconLabel.setLayoutData(iconData);
		iconLabel.setImage(getFileIcon(attachment));

		// Every name label is anchored 10 pixels right of the icon and has a fixed width of 80, so
		// all value labels start in the same column.
		FormData labelData = new FormData();
		labelData.left = new FormAttachment(iconLabel, 10);
		labelData.top = new FormAttachment(container, 15);
        labelData.width = 80;
		Label fileNameLabel = new Label(container, SWT.NONE);
		fileNameLabel.setText(Messages.InformationAttachmentDialog_1);
		fileNameLabel.setLayoutData(labelData);

		FormData dataData = new FormData();
		dataData.left = new FormAttachment(fileNameLabel, 10);
		dataData.top = new FormAttachment(container, 15);
		Label fileNameData = new Label(container, SWT.NONE);
		fileNameData.setText(attachment.getFilename());
		fileNameData.setLayoutData(dataData);
		fileNameData.setToolTipText(attachment.getFilename());

		// pack() gives the label its natural size so the width can be measured. For a name wider
		// than 60 pixels, the text is replaced by a shortened form fitted using the name label's
		// font, and the tooltip still shows the full filename.
		fileNameData.pack();
		if (fileNameData.getSize().x > 60) {
			// Shorten text
			Font labelFont = fileNameLabel.getFont();
			int width = UiHelper.fitLabelWidthWithFont(attachment.getFilename(), container, 40, 200, labelFont);
			String shortened = UiHelper.shortenText(attachment.getFilename(), width);
			fileNameData.setText(shortened);
		}
		
		// Size
		FormData sizeNameData = new FormData();
		// Name labels hang under the previous name label and value labels hang under the previous
		// value label, so the two columns stack separately and rows line up only while the labels
		// keep similar heights.
		sizeNameData.left = new FormAttachment(iconLabel, 10);
		sizeNameData.top = new FormAttachment(fileNameLabel, 10);
		sizeNameData.width = 80;
		Label sizeNameLabel = new Label(container, SWT.NONE);
		sizeNameLabel.setText(Messages.InformationAttachmentDialog_2);
		sizeNameLabel.setLayoutData(sizeNameData);

		FormData sizeData = new FormData();
		sizeData.left = new FormAttachment(sizeNameLabel, 10);
		sizeData.top = new FormAttachment(fileNameData, 10);
		sizeData.width = 80;
		Label sizeLabel = new Label(container, SWT.NONE);
		String sizeText = AttachmentUtils.formatSize(attachment.getSize());
		sizeLabel.setText(sizeText);
		sizeLabel.setLayoutData(sizeData);
		
		// Created time
		FormData createdNameData = new FormData();
		createdNameData.left = new FormAttachment(iconLabel, 10);
		createdNameData.top = new FormAttachment(sizeNameLabel, 10);
		createdNameData.width = 80;
		Label createdNameLabel = new Label(container, SWT.NONE);
		createdNameLabel.setText(Messages.InformationAttachmentDialog_3);
		createdNameLabel.setLayoutData(createdNameData);

		FormData createdLabelData = new FormData();
		createdLabelData.left = new FormAttachment(createdNameLabel, 10);
		createdLabelData.top = new FormAttachment(sizeLabel, 10);
		Label createdLabel = new Label(container, SWT.NONE);
		createdLabel.setText(DateTimeUtils.formatDateTime(attachment.getAttachedDate()));
		createdLabel.setLayoutData(createdLabelData);
		
		// Modified time
		FormData modifiedNameData = new FormData();
		modifiedNameData.left = new FormAttachment(iconLabel, 10);
		modifiedNameData.top = new FormAttachment(createdNameLabel, 10);
		modifiedNameData.width = 80;
		Label modifiedNameLabel = new Label(container, SWT.NONE);
		modifiedNameLabel.setText(Messages.InformationAttachmentDialog_4);
		modifiedNameLabel.setLayoutData(modifiedNameData);

		FormData modifiedLabelData = new FormData();
		modifiedLabelData.left = new FormAttachment(modifiedNameLabel, 10);
		modifiedLabelData.top = new FormAttachment(createdLabel, 10);
		Label modifiedLabel = new Label(container, SWT.NONE);
		
		modifiedLabel.setText(getModifiedDateText(attachment));
		modifiedLabel.setLayoutData(modifiedLabelData);

		// Placed below the icon, not below the data rows, at the container's left edge; because
		// the four rows take up about as much height as the 100 pixel icon, the description starts
		// under both.
		FormData descriptionNameData = new FormData();
		descriptionNameData.left = new FormAttachment(container, 15);
		descriptionNameData.top = new FormAttachment(iconLabel, 10);
		descriptionNameData.width = 100;
		Label descriptionNameLabel = new Label(container, SWT.NONE);
		descriptionNameLabel.setText(Messages.InformationAttachmentDialog_5);
		descriptionNameLabel.setLayoutData(descriptionNameData);

		FormData descriptionData = new FormData();
		descriptionData.left = new FormAttachment(container, 15);
		descriptionData.top = new FormAttachment(descriptionNameLabel, 10);
		descriptionData.width = 420;
		descriptionData.height = 65;

		// A multi-line, wrapping box with a vertical scrollbar, set to 420 by 65 pixels, so long
		// descriptions scroll rather than grow the dialog.
		descriptionText = new Text(container, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);

		descriptionText.setText(originalDescription);
		descriptionText.setLayoutData(descriptionData);
		
		descriptionText.setEditable(true);
		
		return container;
	}
	
	/**
	 * Left offset of the icon: 15 pixels by default, 45 on Windows.
	 */
	private int getLabelOffset() {
		int offset = 15;
		if(UiHelper.isWindows()) {
			offset = 45;
		}
		return offset;
	}
	
	/**
	 * Falls back to "" for a null attachment or a null description, so setText and the equals
	 * check in buttonPressed never get null.
	 */
	private String getDescriptionOrEmpty(AttachmentWithoutPayload theAttachment) {
		String description = "";
		if(theAttachment != null && theAttachment.getDescription() != null) {
			description = theAttachment.getDescription();
		}
		return description;
	}
	
	/**
	 * Uses a fixed message when the attachment has never been modified, and the formatted modified
	 * date otherwise.
	 */
	private String getModifiedDateText(AttachmentWithoutPayload theAttachment) {
		
		String modifiedText = Messages.InformationAttachmentDialog_6;
		
		if(theAttachment.getModifiedDate() != null) {
			modifiedText = DateTimeUtils.formatDateTime(theAttachment.getModifiedDate());
		}
		return modifiedText;
	}
	
	/**
	 * The icon is chosen from the filename alone, through AttachmentUtils.
	 */
	private Image getFileIcon(AttachmentWithoutPayload theAttachment) {
		return AttachmentUtils.getFileIcon(theAttachment.getFilename());
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is offered; the description is handed back only through the OK path in
		// buttonPressed.
		createButton(parent, Dialog.OK,
				IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		
		if (buttonId == Dialog.OK) {
			if(descriptionText != null) {
				description = descriptionText.getText();
			}
			
			// Example: with a baseline of "Scan", leaving "Scan" gives null and typing "Scan v2"
			// gives "Scan v2"; clearing the box gives "", which differs from null and means the
			// description was emptied.
			if(description != null && description.equals(originalDescription)) {
				description = null;
			}
		}
		
		super.buttonPressed(buttonId);
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		// Null when the text was unchanged or the attachment could not be loaded.
		return description;
	}
}
