/*
 * Shows statistics for the current thought collection: a total, one icon/label/value row each for
 * thoughts, projects, tasks, events, trash and attachments, and then the oldest, most-viewed and
 * most-modified thought. All figures come from a ThoughtCollectionInfo built when the dialog
 * object is constructed, and the widgets are placed with FormLayout attachments chained top to
 * bottom. The three highlight sections appear only when all three thoughts were found. Their icon
 * and title labels get mouse listeners built with this dialog and the thought, and openThought
 * opens a thought asynchronously and then closes the dialog.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.Date;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.joda.time.Duration;

/**
 * This dialog shows basic database statistics, like the number of thoughts, projects or tasks. It 
 * also shows the oldest, the most viewed and the most modified thought. 
 */
public class ThoughtSafeInfoDialog extends StandardDialog {

	/**
	 * Fixed width of the middle column in each row, so the value labels line up in one column.
	 */
	private static final int COLUMN_WIDTH = 130;
	private static final int LABEL_INDENT = 23;
	/**
	 * Initialised as a field, so every DAO query runs when the dialog object is constructed,
	 * before the dialog is opened.
	 */
	private final ThoughtCollectionInfo info = new ThoughtCollectionInfo();
	
	public ThoughtSafeInfoDialog(final Shell parent) {
		super(parent, 590, 450, Messages.ThoughtSafeInfoDialog_0);
	}
	
	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite container = (Composite) super.createDialogArea(parent);

		// Despite its name this is a FormLayout; each child below needs its own FormData.
		final FormLayout gridLayout = new FormLayout();
		gridLayout.marginTop = 15;
		container.setLayout(gridLayout);
		
		FormData formData = new FormData();
		formData.left = new FormAttachment(container, 15);
		final Label imageLabel = new Label(container, SWT.NONE);
		imageLabel.setLayoutData(formData);
		imageLabel.setImage(ImageManager.getInstance().getImage("icons/icon-48.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, 20);
		formData.width = 500;
		final Label descriptionLabel = new Label(container, SWT.WRAP);
		descriptionLabel.setLayoutData(formData);
		// The summary sentence binds the locale-formatted total into a message, with wrapping at
		// 500 px.
		descriptionLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_1, info.getTotalCount()));
		
		// Each statistic row is an icon, a type label and a value label. The icon is LABEL_INDENT
		// px right of the app icon, and all three share a top 10 px below the previous row's icon.
		// The value's x position is the icon's right edge plus 10 + 130 + 10, because the type
		// label has a fixed COLUMN_WIDTH.
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(descriptionLabel, 10);
		final Label thoughtIconLabel = new Label(container, SWT.NONE);
		thoughtIconLabel.setLayoutData(formData);
		thoughtIconLabel.setImage(ImageManager.getInstance().getImage("icons/items/simpleThoughtNew.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(thoughtIconLabel, 10);
		formData.top = new FormAttachment(descriptionLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label thoughtTypeLabel = new Label(container, SWT.WRAP);
		thoughtTypeLabel.setLayoutData(formData);
		thoughtTypeLabel.setText(Messages.ThoughtSafeInfoDialog_2);

		formData = new FormData();
		formData.left = new FormAttachment(thoughtTypeLabel, 10);
		formData.top = new FormAttachment(descriptionLabel, 10);
		final Label thoughtValueLabel = new Label(container, SWT.WRAP);
		thoughtValueLabel.setLayoutData(formData);
		// Only the thought row binds its value into a message; the other rows show the raw count
		// string.
		thoughtValueLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_3, info.getThoughtCount()));
		
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(thoughtIconLabel, 10);
		final Label projectIconLabel = new Label(container, SWT.NONE);
		projectIconLabel.setLayoutData(formData);
		projectIconLabel.setImage(ImageManager.getInstance().getImage("icons/items/projectThought.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(projectIconLabel, 10);
		formData.top = new FormAttachment(thoughtIconLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label projectTypeLabel = new Label(container, SWT.WRAP);
		projectTypeLabel.setLayoutData(formData);
		projectTypeLabel.setText(Messages.ThoughtSafeInfoDialog_4);

		formData = new FormData();
		formData.left = new FormAttachment(projectTypeLabel, 10);
		formData.top = new FormAttachment(thoughtIconLabel, 10);
		final Label projectValueLabel = new Label(container, SWT.WRAP);
		projectValueLabel.setLayoutData(formData);
		// Project, task, event and trash values come from String.valueOf in ThoughtCollectionInfo,
		// so they have no grouping separators.
		projectValueLabel.setText(info.getProjectCount());

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(projectIconLabel, 10);
		final Label taskIconLabel = new Label(container, SWT.NONE);
		taskIconLabel.setLayoutData(formData);
		taskIconLabel.setImage(ImageManager.getInstance().getImage("icons/items/taskThought.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(taskIconLabel, 10);
		formData.top = new FormAttachment(projectIconLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label taskTypeLabel = new Label(container, SWT.WRAP);
		taskTypeLabel.setLayoutData(formData);
		taskTypeLabel.setText(Messages.ThoughtSafeInfoDialog_5);

		formData = new FormData();
		formData.left = new FormAttachment(taskTypeLabel, 10);
		formData.top = new FormAttachment(projectIconLabel, 10);
		final Label taskValueLabel = new Label(container, SWT.WRAP);
		taskValueLabel.setLayoutData(formData);
		taskValueLabel.setText(info.getTaskCount());

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(taskIconLabel, 10);
		final Label eventIconLabel = new Label(container, SWT.NONE);
		eventIconLabel.setLayoutData(formData);
		eventIconLabel.setImage(ImageManager.getInstance().getImage("icons/items/eventThought.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(eventIconLabel, 10);
		formData.top = new FormAttachment(taskIconLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label eventTypeLabel = new Label(container, SWT.WRAP);
		eventTypeLabel.setLayoutData(formData);
		eventTypeLabel.setText(Messages.ThoughtSafeInfoDialog_6);

		formData = new FormData();
		formData.left = new FormAttachment(eventTypeLabel, 10);
		formData.top = new FormAttachment(taskIconLabel, 10);
		final Label eventValueLabel = new Label(container, SWT.WRAP);
		eventValueLabel.setLayoutData(formData);
		eventValueLabel.setText(info.getEventCount());
		
		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(eventIconLabel, 10);
		final Label trashIconLabel = new Label(container, SWT.NONE);
		trashIconLabel.setLayoutData(formData);
		trashIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bin.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(trashIconLabel, 10);
		formData.top = new FormAttachment(eventIconLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label trashTypeLabel = new Label(container, SWT.WRAP);
		trashTypeLabel.setLayoutData(formData);
		trashTypeLabel.setText(Messages.ThoughtSafeInfoDialog_7);

		formData = new FormData();
		formData.left = new FormAttachment(trashTypeLabel, 10);
		formData.top = new FormAttachment(eventIconLabel, 10);
		final Label trashValueLabel = new Label(container, SWT.WRAP);
		trashValueLabel.setLayoutData(formData);
		trashValueLabel.setText(info.getTrashCount());

		formData = new FormData();
		formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
		formData.top = new FormAttachment(trashIconLabel, 10);
		final Label attachIconLabel = new Label(container, SWT.NONE);
		attachIconLabel.setLayoutData(formData);
		attachIconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/attach.png"));
		
		formData = new FormData();
		formData.left = new FormAttachment(attachIconLabel, 10);
		formData.top = new FormAttachment(trashIconLabel, 10);
		formData.width = COLUMN_WIDTH;
		final Label attachTypeLabel = new Label(container, SWT.WRAP);
		attachTypeLabel.setLayoutData(formData);
		attachTypeLabel.setText(Messages.ThoughtSafeInfoDialog_13);

		formData = new FormData();
		formData.left = new FormAttachment(attachTypeLabel, 10);
		formData.top = new FormAttachment(trashIconLabel, 10);
		final Label attachValueLabel = new Label(container, SWT.WRAP);
		attachValueLabel.setLayoutData(formData);
		// Renders the attachment row as "count (size)", for example "3 (" + the formatted size +
		// ")". If the collection query failed, both parts are empty and the result is " ()".
		attachValueLabel.setText(new StringBuilder(String.valueOf(
			info.getAttachmentCount())).append(" (") //$NON-NLS-1$
				.append(info.getAttachmentSize()).append(")").toString()); //$NON-NLS-1$
		
		final Thought created = info.getCreatedThought();
		final Thought viewed = info.getViewedThought();
		final Thought modified = info.getModifiedThought();
		
		// The whole highlights block is skipped if any of the three thoughts is null, for example
		// after a failed query or an empty collection, so a partial section is never laid out.
		if (created != null && modified != null && viewed != null) {
			final Date now = new Date();
			// Age of the collection is measured in milliseconds from the oldest thought's creation
			// to now. For example, a thought created 90 minutes ago gives 5,400,000 ms, which is
			// formatted as years-to-minutes text.
			final Duration duration = new Duration(created.getCreatedDate().getTime(), now.getTime());
			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, 20);
			// The highlights start 20 px below the attachment row, so they are separated from the
			// statistics by twice the row gap.
			formData.top = new FormAttachment(attachIconLabel, 20);
			formData.width = 470;
			final Label safeAgeLabel = new Label(container, SWT.WRAP);
			safeAgeLabel.setLayoutData(formData);
			safeAgeLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_8, 
				DateTimeUtils.formatAgeYearsToMinutes(duration.getMillis())));
			
			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
			// The icon is attached 5 px below the heading and the title 6 px, so the title text
			// sits one pixel lower than its icon.
			formData.top = new FormAttachment(safeAgeLabel, 5);
			final Label createdIconLabel = new Label(container, SWT.NONE);
			createdIconLabel.setLayoutData(formData);
			createdIconLabel.setImage(UiHelper.getThoughtImage(created));
			// Both the icon and the title get a listener built with this dialog and the thought,
			// so either one responds to mouse clicks.
			createdIconLabel.addMouseListener(new CreatedThoughtIconListener(this, created));

			formData = new FormData();
			formData.left = new FormAttachment(createdIconLabel, 10);
			formData.top = new FormAttachment(safeAgeLabel, 6);
			final Label createdThoughtLabel = new Label(container, SWT.WRAP);
			createdThoughtLabel.setLayoutData(formData);
			createdThoughtLabel.setText(created.getTitle());
			createdThoughtLabel.addMouseListener(new CreatedThoughtTitleListener(this, created));

			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, 20);
			// Each following heading hangs 10 px below the previous title label, not its icon, so
			// a wrapped title pushes later sections down.
			formData.top = new FormAttachment(createdThoughtLabel, 10);
			formData.width = 470;
			final Label viewedInfoLabel = new Label(container, SWT.WRAP);
			viewedInfoLabel.setLayoutData(formData);
			viewedInfoLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_9, 
				formatCountLabel(viewed.getViewCounter())));

			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
			formData.top = new FormAttachment(viewedInfoLabel, 5);
			final Label viewedIconLabel = new Label(container, SWT.NONE);
			viewedIconLabel.setLayoutData(formData);
			viewedIconLabel.setImage(UiHelper.getThoughtImage(viewed));
			viewedIconLabel.addMouseListener(new ViewedThoughtIconListener(this, viewed));

			formData = new FormData();
			formData.left = new FormAttachment(viewedIconLabel, 10);
			formData.top = new FormAttachment(viewedInfoLabel, 6);
			final Label viewedThoughtLabel = new Label(container, SWT.WRAP);
			viewedThoughtLabel.setLayoutData(formData);
			viewedThoughtLabel.setText(viewed.getTitle());
			viewedThoughtLabel.addMouseListener(new ViewedThoughtTitleListener(this, viewed));


			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, 20);
			formData.top = new FormAttachment(viewedThoughtLabel, 10);
			formData.width = 470;
			final Label modifiedInfoLabel = new Label(container, SWT.WRAP);
			modifiedInfoLabel.setLayoutData(formData);
			modifiedInfoLabel.setText(NLS.bind(Messages.ThoughtSafeInfoDialog_10, 
				formatCountLabel(modified.getModifyCounter())));

			formData = new FormData();
			formData.left = new FormAttachment(imageLabel, LABEL_INDENT);
			formData.top = new FormAttachment(modifiedInfoLabel, 5);
			final Label modifiedIconLabel = new Label(container, SWT.NONE);
			modifiedIconLabel.setLayoutData(formData);
			modifiedIconLabel.setImage(UiHelper.getThoughtImage(modified));
			modifiedIconLabel.addMouseListener(new ModifiedThoughtIconListener(this, modified));

			formData = new FormData();
			formData.left = new FormAttachment(modifiedIconLabel, 10);
			formData.top = new FormAttachment(modifiedInfoLabel, 6);
			final Label modifiedThoughtLabel = new Label(container, SWT.WRAP);
			modifiedThoughtLabel.setLayoutData(formData);
			modifiedThoughtLabel.setText(modified.getTitle());
			modifiedThoughtLabel.addMouseListener(new ModifiedThoughtTitleListener(this, modified));
		}
		
		return container;
	}
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// Only an OK button is created; JFace's okPressed closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/**
	 * Picks one message for counts above 1 and another for everything else. For example, 5 binds
	 * "5" into ThoughtSafeInfoDialog_11, while 1, 0 or a negative value binds into
	 * ThoughtSafeInfoDialog_12.
	 */
	private String formatCountLabel(final long count) {
		String countLabel = "";
		if (count > 1) {
			countLabel = NLS.bind(Messages.ThoughtSafeInfoDialog_11, String.valueOf(count));
		} else {
			countLabel = NLS.bind(Messages.ThoughtSafeInfoDialog_12, String.valueOf(count));
		}
		return countLabel;
	}
	
	/**
	 * Package-private so that listeners in this package can call it. The dialog closes only after
	 * openThoughtAsync returns normally; if it throws ThoughtDataException, the error is logged
	 * and the dialog stays open.
	 */
	void openThought(final Thought thought) {
		try {
			UiHelper.openThoughtAsync(thought);
			close();
		} catch (final ThoughtDataException e) {
			LogHelper.error("Can't open thought!", e);
		}
	}
}
