/*
 * Shows statistics about one thought as rows of an icon and a text label in a two-column section.
 * The rows cover creation, age, modification and view dates with their counters, outgoing and
 * incoming links, attachments with their total size, tags, children, and the word count of an open
 * editor. buildSection creates the section and calls fillMetaData. refresh disposes the rows
 * tracked in labelPairs, reloads the thought through the thought DAO and fills the rows again, so
 * it needs buildSection to have run first. Every fill queries ModelHelper, EditorUtils and the
 * DaoProvider DAOs anew.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.logging.Strings;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.DateTimeUtils;
import com.lormebex.ui.support.EditorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

public class MetaDataSection extends AbstractDetailSection {

	private static final String SECTION_TITLE = Messages.MetaDataSection_0;

	private FormToolkit toolkit;

	private Thought thought;

	private Section section;

	private Composite composite;

	/**
	 * Maps each row's icon label to its text label, so refresh can dispose all rows.
	 */
	private Map<Label, Label> labelPairs;

	public MetaDataSection(Thought thought, FormToolkit toolkit) {
		this.toolkit = toolkit;
		this.thought = thought;
		labelPairs = new HashMap<Label, Label>();
	}

	@Override
	public void buildSection(Form form) {
		section = new Section(form.getBody(), ExpandableComposite.TITLE_BAR);

		section.setText(SECTION_TITLE);

		section.setLayoutData(createSectionLayoutData());

		section.setExpanded(true);

		styleSection(section);

		// The toolbar button's tooltip is the section title itself.
		section.setTextClient(createToolbarButton(section, "icons/apps/information.png", SECTION_TITLE)); //$NON-NLS-1$

		composite = toolkit.createComposite(section, SWT.WRAP);

		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.heightHint = 100;

		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(layoutData);

		styleComposite(composite);

		// fillMetaData declares no exceptions, so ThoughtDataException must be unchecked. All
		// queries run before the first label is created, so a failing query leaves the composite
		// without rows rather than half filled.
		try {
			fillMetaData();
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("DB Error", "Can't create meta data area section!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		section.setClient(composite);
	}

	private void fillMetaData() {

		// Shared by all icon labels in the first column, indenting each by 15 pixels.
		GridData layoutData = new GridData();
		layoutData.horizontalIndent = 15;

		long viewCounter = thought.getViewCounter();
		long modifyCounter = thought.getModifyCounter();

		String createdDate = Messages.MetaDataSection_1 + DateTimeUtils.formatDateTime(thought.getCreatedDate());

		StringBuilder modifiedDateBuilder = new StringBuilder();
		modifiedDateBuilder.append(Messages.MetaDataSection_2);
		modifiedDateBuilder.append(DateTimeUtils.formatDateTime(thought.getModifiedDate()));
		String modifiedSuffix = ""; //$NON-NLS-1$
		// A counter of 0 or 1 picks the single-form message, and anything above 1 picks the
		// "_times" message. Example: 3 modifications bind "3" into MetaDataSection_3_times.
		if (modifyCounter > 1) {
			modifiedSuffix = NLS.bind(Messages.MetaDataSection_3_times, String.valueOf(modifyCounter));
		} else {
			modifiedSuffix = NLS.bind(Messages.MetaDataSection_3, String.valueOf(modifyCounter));
		}
		modifiedDateBuilder.append(modifiedSuffix);

		StringBuilder viewDateBuilder = new StringBuilder();
		viewDateBuilder.append(Messages.MetaDataSection_4);
		viewDateBuilder.append(DateTimeUtils.formatDateTime(thought.getViewDate()));
		String viewSuffix = ""; //$NON-NLS-1$
		if (viewCounter > 1) {
			viewSuffix = NLS.bind(Messages.MetaDataSection_5_times, String.valueOf(viewCounter));
		} else {
			viewSuffix = NLS.bind(Messages.MetaDataSection_5, String.valueOf(viewCounter));
		}
		viewDateBuilder.append(viewSuffix);

		// Outgoing links count linked thoughts plus URLs found for the thought, as LinkSection's
		// outgoing title does. Incoming links count linked thoughts only.
		int linksOut = ModelHelper.getLinkedThoughts(LinkType.OUTGOING, thought.getId()).size()
				+ EditorUtils.extractUrls(thought.getId()).size();
		int linksIn = ModelHelper.getLinkedThoughts(LinkType.INCOMING, thought.getId()).size();
		int tagCount = DaoProvider.getTagDao().getTagsOfThought(thought.getId()).size();

		long attachmentCount = DaoProvider.getAttachmentDao().countAttachments(thought.getId());
		long attachmentsSize = DaoProvider.getAttachmentDao().getTotalSize(thought.getId());

		// This stays 0 unless an editor for this thought is open.
		int wordCount = countEditorWords();
		int childCount = DaoProvider.getThoughtChildDao().countChildren(thought.getId());

		long now = DateHelper.now();
		// Milliseconds from creation to now. Example: a thought created 90 seconds ago gives
		// 90000, above the 60000 limit, so the age row is shown.
		long age = new Duration(thought.getCreatedDate().getTime(), now).getMillis();

		// Each row is an empty label with an icon in the first column and the text label in the
		// second; the label variable is reused for each row's icon.
		Label label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/sort-by-creation.png")); //$NON-NLS-1$

		Label createdDateLabel = toolkit.createLabel(composite, createdDate, SWT.WRAP);
		styleLabel(createdDateLabel);

		labelPairs.put(label, createdDateLabel);

		// the age is only shown once it exceeds one minute
		if (age > 60 * 1000) {
			String ageString = Messages.MetaDataSection_6 + DateTimeUtils.formatAgeYearsToMinutes(age);

			label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
			styleLabel(label);
			label.setLayoutData(layoutData);
			label.setImage(ImageManager.getInstance().getImage("icons/apps/hourglass.png")); //$NON-NLS-1$

			Label ageStringLabel = toolkit.createLabel(composite, ageString, SWT.WRAP);
			styleLabel(ageStringLabel);

			labelPairs.put(label, ageStringLabel);
		}

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/sort-by-modification.png")); //$NON-NLS-1$

		Label modifiedDateLabel = toolkit.createLabel(composite, modifiedDateBuilder.toString(), SWT.WRAP);
		styleLabel(modifiedDateLabel);

		labelPairs.put(label, modifiedDateLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/sort-by-view.png")); //$NON-NLS-1$

		Label viewDateLabel = toolkit.createLabel(composite, viewDateBuilder.toString(), SWT.WRAP);
		styleLabel(viewDateLabel);

		labelPairs.put(label, viewDateLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/outgoing-links.png")); //$NON-NLS-1$

		Label linkOutLabel = toolkit.createLabel(composite,
				Messages.MetaDataSection_8 + String.valueOf(linksOut), SWT.WRAP);
		styleLabel(linkOutLabel);

		labelPairs.put(label, linkOutLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/incomming-links.png")); //$NON-NLS-1$

		Label linkInLabel = toolkit.createLabel(composite, Messages.MetaDataSection_9 + String.valueOf(linksIn),
				SWT.WRAP);
		styleLabel(linkInLabel);

		labelPairs.put(label, linkInLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/attach.png")); //$NON-NLS-1$

		String attString = Messages.MetaDataSection_13 + String.valueOf(attachmentCount);
		// The size is appended only when there are attachments. Example: 2 attachments give the
		// message, then "2", then the formatted size in parentheses.
		if (attachmentCount > 0) {
			attString = attString + " (" //$NON-NLS-1$
					+ AttachmentUtils.formatSize(attachmentsSize) + ")"; //$NON-NLS-1$
		}

		Label attLabel = toolkit.createLabel(composite, attString, SWT.WRAP);
		styleLabel(attLabel);

		labelPairs.put(label, attLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/tag.png")); //$NON-NLS-1$

		Label tagLabel = toolkit.createLabel(composite, Messages.MetaDataSection_10 + tagCount, SWT.WRAP);
		styleLabel(tagLabel);

		labelPairs.put(label, tagLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/items/simpleThoughtNew.png")); //$NON-NLS-1$

		Label childLabel = toolkit.createLabel(composite, Messages.MetaDataSection_11 + childCount, SWT.WRAP);
		styleLabel(childLabel);

		labelPairs.put(label, childLabel);

		label = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		styleLabel(label);
		label.setLayoutData(layoutData);
		label.setImage(ImageManager.getInstance().getImage("icons/apps/keyboard.png")); //$NON-NLS-1$

		Label wordsLabel = toolkit.createLabel(composite, Messages.MetaDataSection_12 + wordCount, SWT.WRAP);
		styleLabel(wordsLabel);

		labelPairs.put(label, wordsLabel);
	}

	/**
	 * The order is: dispose the old rows, reload the thought so the counters and dates are
	 * current, fill the rows again, then collapse and expand the section to lay it out.
	 */
	public void refresh() {
		disposeLabels();

		reloadThought();

		try {
			fillMetaData();
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("DB Error", "Can't create meta data area section!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		section.setExpanded(false);
		section.setExpanded(true);

	}

	/**
	 * If the reload fails, the old thought object is kept and only a log entry is written, so the
	 * rows show the earlier values.
	 */
	private void reloadThought() {
		if (thought != null) {
			try {
				thought = DaoProvider.getThoughtDao().getThought(this.thought.getId());
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't update thought data!", e); //$NON-NLS-1$
			}
		}
	}

	private void disposeLabels() {
		for (Map.Entry<Label, Label> entry : labelPairs.entrySet()) {
			entry.getKey().dispose();
			entry.getValue().dispose();
		}

		labelPairs.clear();
	}

	/**
	 * Counts whitespace-separated tokens in the open editor's text, using StringTokenizer's
	 * default delimiters: space, tab, newline, carriage return and form feed. Example: "Buy milk\n
	 * today" gives 3.
	 */
	private int countEditorWords() {

		int wordCount = 0;

		try {
			ThoughtEditors editors = EditorUtils.getEditorById(thought.getId());

			if (editors != null && editors.getEditorThought() != null) {
				String editorText = editors.getEditorThought().getTextWidget().getText();

				if (editorText != null) {
					StringTokenizer tokens = new StringTokenizer(editorText);
					while (tokens.hasMoreTokens()) {
						String currToken = tokens.nextToken();
						if (currToken != null && !Strings.isEmpty(currToken)) {
							wordCount++;
						}
					}
				}
			}
		} catch (ThoughtDataException e) {
			// A lookup failure is logged, and the count stays 0.
			LogHelper.logError("Can't retrieve related editor!", e); //$NON-NLS-1$
		}

		return wordCount;
	}

}
