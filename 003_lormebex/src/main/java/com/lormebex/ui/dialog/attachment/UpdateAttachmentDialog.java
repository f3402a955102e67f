package com.lormebex.ui.dialog.attachment;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog listing attachments to update.<br>
 * <br>
 * Each attachment is shown with a check box; when the user presses OK the attachments
 * are split into checked and unchecked lists.<br>
 */
public class UpdateAttachmentDialog extends StandardDialog {

	/**
	 * Key under which each table item stores its loaded attachment; buttonPressed reads it back.
	 */
	private static final String ATTACHMENT_KEY = "attachment";
	
	private static final int DEFAULT_WIDTH2 = 450;
	// Wider on Windows
	private static final int WIDE_WIDTH = 465;
	
	/**
	 * Ids of the attachments to show.
	 */
	private final List<Long> attachmentIds;
	
	/**
	 * When user press ok this var will contain all selected attachments.
	 */
	private final List<Attachment> checkedAttachments;
	
	/**
	 * When user press ok this var will contain all unselected attachments.
	 */
	private final List<Attachment> uncheckedAttachments;
	
	/**
	 * When true, the OK button uses the overwrite text.
	 */
	private final boolean overwrite;
	
	/**
	 * The table that shows the attachments.
	 */
	private Table attachmentTable;
	
	/**
	 * Constructor
	 * @param parentShell
	 * @param attachmentsToUpdate, list of ids of attachments to show, never <code>null</code>
	 * @param overwrite, is this dialog for overwriting an attachment
	 */
	public UpdateAttachmentDialog(Shell parentShell, List<Long> attachmentsToUpdate, boolean overwrite) {
		// Fixed height of 250; the table scrolls when there are many attachments.
		super(parentShell, getDialogWidth(), 250, Messages.UpdateAttachmentDialog_0);
		this.attachmentIds = attachmentsToUpdate;
		this.checkedAttachments = new ArrayList<Attachment>();
		this.uncheckedAttachments = new ArrayList<Attachment>();
		this.overwrite = overwrite;
	}
	
	private static int getDialogWidth() {
		int width = DEFAULT_WIDTH2;
		
		if(UiHelper.isWindows()) {
			width = WIDE_WIDTH;
		}
		
		return width;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
				
		Composite container = (Composite) super.createDialogArea(parent);
		
		FormLayout layout = new FormLayout();
		layout.marginTop = 15;
		container.setLayout(layout);
		
		// Label instructions
		FormData promptData = new FormData();
		promptData.left = new FormAttachment(container, 15);
		promptData.width = 410;
		promptData.height = 30;
		Label promptLabel = new Label(container, SWT.WRAP);
		String promptText = Messages.UpdateAttachmentDialog_1;
		String multiPromptText = Messages.UpdateAttachmentDialog_2;
		// Plural prompt only when more than one id is given; an empty list shows the singular
		// text.
		if(attachmentIds.size() > 1) {
			promptLabel.setText(multiPromptText);
		} else {
			promptLabel.setText(promptText);
		}

		promptLabel.setLayoutData(promptData);
		// To honor system font
		promptLabel.setFont(parent.getFont());

		FormData tableData = new FormData();
		tableData.left = new FormAttachment(container, 15);
		tableData.top =new FormAttachment(promptLabel, 10);
		tableData.width = 400;
		tableData.height = 90;
		attachmentTable = new Table(container, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		attachmentTable.setSize(350, 90);
		
		Color defaultColor = promptLabel.getBackground();
		attachmentTable.setBackground(defaultColor);
		attachmentTable.setLayoutData(tableData);
		AttachmentDao dao = DaoProvider.getAttachmentDao();

		for(Long attachmentId : attachmentIds) {
			try {
				AttachmentWithoutPayload attachment = dao
						.getAttachmentWithoutPayload(attachmentId);
				// Ids that fail to load or return null get no row, so the result lists can be
				// shorter than attachmentIds.
				if(attachment != null) {
					
					TableItem item = new TableItem(attachmentTable, SWT.NONE);
					item.setText(attachment.getFilename());
					item.setData(ATTACHMENT_KEY, attachment);
					// All is checked from start
					item.setChecked(true);
				}
			} catch (ThoughtDataException e) {
				LogHelper.logException("Can't load attachment from DB.", e);
			}
		}
		attachmentTable.pack();
		
		return container;
	}
	
	/**
	 * @return the checkedAttachments
	 */
	public List<Attachment> getCheckedAttachments() {
		return checkedAttachments;
	}
	
	/**
	 * @return the uncheckedAttachments
	 */
	public List<Attachment> getUncheckedAttachments() {
		return uncheckedAttachments;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		String cancelButtonText = IDialogConstants.CANCEL_LABEL;
		String okButtonText = Messages.UpdateAttachmentDialog_3;
		
		// Some differences...
		if(overwrite) {
			okButtonText = Messages.UpdateAttachmentDialog_4;
		}
		
		// Cancel is the default button, so Enter does not start the update.
		createButton(parent, Dialog.CANCEL,
				cancelButtonText, true);
		createButton(parent, Dialog.OK,
				okButtonText, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {

		// The lists are filled only on OK; after cancel both stay empty. Pressing OK twice would
		// add duplicates.
		if (buttonId == Dialog.OK) {
			TableItem[] items = attachmentTable.getItems();
			for(int i = 0; i < items.length;i++) {
				AttachmentWithoutPayload attachmentWithoutPayload = 
						(AttachmentWithoutPayload)items[i].getData(ATTACHMENT_KEY);
				
				// Copies metadata into a new Attachment with a null payload so callers receive the
				// full type without the file content loaded.
				Attachment attachment = new Attachment();
				attachment.setAttachedDate(attachmentWithoutPayload.getAttachedDate());
				attachment.setAttachmentId(attachmentWithoutPayload.getAttachmentId());
				attachment.setDescription(attachmentWithoutPayload.getDescription());
				attachment.setFilename(attachmentWithoutPayload.getFilename());
				attachment.setModifiedDate(attachmentWithoutPayload.getModifiedDate());
				attachment.setSize(attachmentWithoutPayload.getSize());
				attachment.setThoughtId(attachmentWithoutPayload.getThoughtId());
				attachment.setPayload(null);
				
				if(items[i].getChecked()) {
					checkedAttachments.add(attachment);
				} else {
					uncheckedAttachments.add(attachment);
				}
			}
		}
		
		super.buttonPressed(buttonId);
	}
}
