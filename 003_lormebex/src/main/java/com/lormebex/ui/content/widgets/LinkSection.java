/*
 * Lists a thought's incoming or outgoing links in a form section, one row per link made of an icon
 * label and a title label. buildSection creates the section, loads the linked thoughts through
 * ModelHelper and fills the rows. For outgoing links, the URLs that EditorUtils extracts are
 * appended with a globe icon. The section title carries the total count. refresh disposes the rows
 * tracked in labelPairs, reloads and refills them, so it needs buildSection to have run first.
 * Clicks on either label go to listeners that receive this section, the linked thought (null for a
 * URL) and the title.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class LinkSection extends AbstractDetailSection {

	private FormToolkit toolkit;

	private String title;

	private List<Thought> linkedThoughts;

	private List<String> linkedNames;

	private Composite composite;

	/**
	 * Maps each row's icon label to its title label, so refresh can dispose every row it created.
	 */
	private Map<Label, Label> labelPairs;

	private Section section;

	private Thought thought;

	private LinkType linkType;

	public LinkSection(Thought thought, FormToolkit toolkit, String title, LinkType linkType) {
		this.toolkit = toolkit;
		this.title = title;
		labelPairs = new HashMap<Label, Label>();
		this.thought = thought;
		this.linkType = linkType;
		// Empty lists let updateTitle compute a count before anything has been loaded.
		this.linkedThoughts = Collections.emptyList();
		this.linkedNames = Collections.emptyList();
	}

	@Override
	public void buildSection(Form form) {
		section = new Section(form.getBody(), ExpandableComposite.TITLE_BAR);

		// Runs before the links are loaded, so the first title counts URLs only; it is updated
		// again once the linked thoughts are loaded.
		updateTitle();

		section.setLayoutData(createSectionLayoutData());

		section.setExpanded(true);

		styleSection(section);

		String toolbarIconPath = "icons/apps/outgoing-links.png"; //$NON-NLS-1$
		if (linkType == LinkType.INCOMING) {
			toolbarIconPath = "icons/apps/incomming-links.png"; //$NON-NLS-1$
		}

		section.setTextClient(createToolbarButton(section, toolbarIconPath, Messages.LinkSection_0));

		composite = toolkit.createComposite(section, SWT.WRAP);

		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.heightHint = 100;

		// Two columns: the icon, then the title. Labels must be added in pairs or the rows shift.
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(layoutData);

		styleComposite(composite);

		try {
			linkedThoughts = ModelHelper.getLinkedThoughts(linkType, this.thought.getId());
			updateTitle();
			fillLinks();
		} catch (final ThoughtDataException e) {
			// If loading fails, the composite is still set as client, and the title keeps the
			// count from the first updateTitle call.
			ErrorReporter.reportError("DB Error", "Can't create link area section!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		section.setClient(composite);
	}

	private void fillLinks() {

		// One GridData instance is shared by every icon label, indenting each by 15 pixels.
		GridData layoutData = new GridData();
		layoutData.horizontalIndent = 15;

		for (Thought linkedThought : linkedThoughts) {
			addLinkLabels(layoutData, linkedThought.getTitle(), linkedThought);
		}

		// linkedNames is only filled for outgoing links, so URL rows appear only there.
		if (linkType == LinkType.OUTGOING) {
			for (String linkedName : linkedNames) {
				// A null thought marks a URL row; the label then gets the world icon, and the
				// listeners get null.
				addLinkLabels(layoutData, UiHelper.stripSeparators(linkedName), null);
			}
		}
	}

	private void addLinkLabels(GridData layoutData, String title, Thought linkedThought) {

		Label imageLabel = toolkit.createLabel(composite, "", SWT.WRAP); //$NON-NLS-1$
		imageLabel.setLayoutData(layoutData);
		if (linkedThought != null) {
			imageLabel.setImage(UiHelper.getThoughtImage(linkedThought));
		} else {
			imageLabel.setImage(ImageManager.getInstance().getImage("icons/apps/world.png")); //$NON-NLS-1$
		}
		styleLabel(imageLabel);

		imageLabel.setToolTipText(Messages.LinkSection_1 + title);
		imageLabel.addMouseListener(new LinkIconClickListener(this, linkedThought, title));

		Label titleLabel = toolkit.createLabel(composite, title, SWT.WRAP);
		// The title label keeps a reference to its icon label as its data.
		titleLabel.setData(imageLabel);

		titleLabel.setToolTipText(Messages.LinkSection_2 + title);
		styleLabel(titleLabel);

		titleLabel.addMouseListener(new LinkTextClickListener(this, linkedThought, title));

		labelPairs.put(imageLabel, titleLabel);
	}

	/**
	 * A failure to open the thought is only logged; the user sees no dialog.
	 */
	void openThought(Thought thought) {
		try {
			UiHelper.openThoughtAsync(thought);
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't open thought link!", e); //$NON-NLS-1$
		}
	}

	/**
	 * Old rows are disposed before the new ones are created, so links are not listed twice.
	 */
	public void refresh() {
		disposeLabels();

		try {
			linkedThoughts = ModelHelper.getLinkedThoughts(linkType, thought.getId());
			updateTitle();
			fillLinks();
		} catch (final ThoughtDataException e) {
			ErrorReporter.reportError("DB Error", "Can't create link area section!", e, true); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Collapsing and then expanding makes the section lay out its new rows again.
		section.setExpanded(false);
		section.setExpanded(true);

	}

	/**
	 * For outgoing links this also reloads linkedNames, which fillLinks then reads, so updateTitle
	 * must run before fillLinks. Example: with title "Links", 2 linked thoughts and 3 URLs, the
	 * text becomes "Links (5)".
	 */
	private void updateTitle() {
		if (linkType == LinkType.OUTGOING) {
			this.linkedNames = EditorUtils.extractUrls(thought.getId());
		}

		// Before buildSection the section is null, so only the URL list is updated.
		if (title != null && section != null) {
			int linkCount = this.linkedNames.size() + this.linkedThoughts.size();
			String allTitle = title + " (" + linkCount + ")"; //$NON-NLS-1$ //$NON-NLS-2$

			section.setText(allTitle);
		}
	}

	private void disposeLabels() {
		for (Map.Entry<Label, Label> entry : labelPairs.entrySet()) {
			entry.getKey().dispose();
			entry.getValue().dispose();
		}

		labelPairs.clear();
	}

}
