package com.lormebex.ui.linking;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import com.lormebex.Messages;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

/**
 * Wizard page for a link to an existing thought: a search field narrows the thought tree, a double
 * click chooses the thought, and the link text defaults to the editor's selected text or the
 * chosen title. As on the web page, the wizard reads the text as the link target and the thought's
 * address as the link text.
 */
public class ExistingThoughtPage extends WizardPage implements Listener {

	private final String selectedText;
	private Text searchText;
	private Text titleText;
	private Text detailText;
	private TreeViewer viewer;

	public ExistingThoughtPage(String pageName, String title, ImageDescriptor imageDesc, String selectedText, String url) {
		super(pageName, title, imageDesc);
		this.selectedText = selectedText;
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(2, false));
		new Label(control, SWT.NONE).setText(Messages.LinkToExistThoughtWizardPage_0);
		searchText = new Text(control, SWT.BORDER | SWT.SEARCH);
		searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label treeLabel = new Label(control, SWT.NONE);
		treeLabel.setText(Messages.LinkToExistThoughtWizardPage_1);
		treeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		titleText = new Text(control, SWT.BORDER | SWT.READ_ONLY);
		titleText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ThoughtPickerSection picker = new ThoughtPickerSection(control, titleText, null);
		viewer = picker.getViewer();
		((GridData) viewer.getTree().getLayoutData()).heightHint = 220;
		new Label(control, SWT.NONE).setText(Messages.LinkToExistThoughtWizardPage_2);
		detailText = new Text(control, SWT.BORDER);
		detailText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (selectedText != null) {
			detailText.setText(selectedText);
		}
		picker.detailText = detailText;
		viewer.addFilter(new TitleFilter());
		searchText.addListener(SWT.Modify, this);
		// after the picker's own listener, which sets the chosen thought on the title field
		viewer.addDoubleClickListener(event -> updateButtons());
		detailText.addListener(SWT.Modify, this);
		setControl(control);
	}

	@Override
	public void handleEvent(Event event) {
		if (event.widget == searchText) {
			viewer.refresh();
			// Expanding shows matches below collapsed parents, which the filter keeps.
			viewer.expandAll();
		}
		updateButtons();
	}

	private void updateButtons() {
		setPageComplete(isPageComplete());
		// Before the wizard shows a page there are no buttons to update; only the complete flag is
		// set.
		if (getContainer().getCurrentPage() != null) {
			getContainer().updateButtons();
		}
	}

	@Override
	public boolean isPageComplete() {
		// Before createControl the page is never complete.
		if (titleText == null || titleText.isDisposed()) {
			return false;
		}
		// A thought counts as chosen when the title field holds it as its data.
		boolean chosen = titleText.getData() instanceof Thought;
		setErrorMessage(chosen ? null : Messages.LinkToExistThoughtWizardPage_3);
		// The message only names a missing thought; a blank link text just keeps the page
		// incomplete.
		return chosen && detailText.getText().trim().length() > 0;
	}

	/** @return the text the link is set on. */
	public String getLinkTarget() {
		return detailText.getText().trim();
	}

	/** @return the chosen thought's address. */
	public String getLinkText() {
		// Call only when the page is complete; with no thought chosen, this cast or the id read
		// fails.
		Thought thought = (Thought) titleText.getData();
		return UiHelper.buildThoughtUrl(thought.getId(), thought.getMobileThoughtId());
	}

	/**
	 * Keeps the thoughts whose title holds the search text, and their parents.
	 */
	private final class TitleFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer v, Object parentElement, Object element) {
			// Trimmed and case-insensitive; an empty search keeps every element.
			String search = searchText.getText().trim().toLowerCase();
			// Elements that are not groups always pass.
			return search.length() == 0 || !(element instanceof ThoughtGroup) || matches((ThoughtGroup) element, search);
		}

		/**
		 * A group stays when its label or any descendant's label matches, so the path to each
		 * match stays visible.
		 */
		private boolean matches(ThoughtGroup group, String search) {
			if (String.valueOf(group.getLabel()).toLowerCase().contains(search)) {
				return true;
			}
			for (ThoughtGroup child : group.getChildren()) {
				if (matches(child, search)) {
					return true;
				}
			}
			return false;
		}
	}
}
