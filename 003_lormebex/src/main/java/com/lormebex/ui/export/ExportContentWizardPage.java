/*
 * Wizard page showing the collection's visible thoughts as a checkbox tree, with the previously
 * chosen ones (or all) checked at first. The content provider reads the tree from the DAOs on
 * demand and remembers each child's parent. A check listener spreads checks through subtrees when
 * the sub-thought button is selected and keeps the page complete only while something is checked.
 */
package com.lormebex.ui.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;

/**
 * The thoughts to export: the tree of the visible thoughts of a collection, checked as chosen
 * (with their sub-thoughts); all of them when nothing was chosen. Checking a thought checks its
 * sub-thoughts too, unless they are not to be included.
 */
public class ExportContentWizardPage extends WizardPage {

	private final long collectionId;
	/**
	 * Ids chosen before the wizard opened; empty means every thought starts checked.
	 */
	private final Set<Long> chosen;
	private CheckboxTreeViewer viewer;
	private Button subThoughtsButton;

	public ExportContentWizardPage(long collectionId, Set<Long> chosen) {
		super("exportContent"); //$NON-NLS-1$
		setTitle(Messages.ExportContentWizardPage_0);
		setDescription(Messages.ExportContentWizardPage_1);
		this.collectionId = collectionId;
		this.chosen = chosen;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText(Messages.CheckExportThoughtViewer_0);
		viewer = new CheckboxTreeViewer(composite, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 250;
		viewer.getTree().setLayoutData(data);
		// thoughts are read anew for each question, so the viewer knows them by their ids
		viewer.setComparer(new IElementComparer() {
			@Override
			public boolean equals(Object a, Object b) {
				// Ids decide equality, so a thought read again matches the one the viewer already
				// holds; elements other than thoughts compare as usual.
				return a instanceof Thought && b instanceof Thought ? ((Thought) a).getId().equals(((Thought) b).getId())
						: a.equals(b);
			}

			@Override
			public int hashCode(Object element) {
				return element instanceof Thought ? ((Thought) element).getId().hashCode() : element.hashCode();
			}
		});
		viewer.setContentProvider(new ThoughtTreeContent());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((Thought) element).getTitle();
			}
		});
		// The collection id is the input; getElements casts it back to Long.
		viewer.setInput(collectionId);
		viewer.addCheckStateListener(event -> {
			if (subThoughtsButton.getSelection()) {
				viewer.setSubtreeChecked(event.getElement(), event.getChecked());
			}
			// The page can finish only while at least one thought is checked.
			setPageComplete(!getSelectedIds().isEmpty());
		});
		// Each top-level thought is checked whole when nothing was chosen; otherwise check() looks
		// for chosen ones below it.
		for (Object top : ((ThoughtTreeContent) viewer.getContentProvider()).getElements(collectionId)) {
			check((Thought) top, chosen.isEmpty());
		}
		subThoughtsButton = new Button(composite, SWT.CHECK);
		subThoughtsButton.setText(Messages.ExportContentWizardPage_2);
		// Sub-thoughts follow their parent's check by default.
		subThoughtsButton.setSelection(true);
		setControl(composite);
		setPageComplete(!getSelectedIds().isEmpty());
	}

	/**
	 * A chosen thought checks its whole subtree; an unchosen one stays unchecked while its
	 * children are searched, e.g. with chosen {7} and top thought 1 holding child 7, only 7 and
	 * its subtree are checked.
	 */
	private void check(Thought thought, boolean all) {
		if (all || chosen.contains(thought.getId())) {
			viewer.setSubtreeChecked(thought, true);
			return;
		}
		for (Object child : ((ThoughtTreeContent) viewer.getContentProvider()).getChildren(thought)) {
			check((Thought) child, false);
		}
	}

	/** The ids of the checked thoughts, parents before their children. */
	public List<Long> getSelectedIds() {
		List<Long> ids = new ArrayList<Long>();
		for (Object element : viewer.getCheckedElements()) {
			ids.add(((Thought) element).getId());
		}
		return ids;
	}

	/** The visible thoughts of the collection (the input) as a tree. */
	private static class ThoughtTreeContent implements ITreeContentProvider {

		/** The parent of each sub-thought read so far, by its id. */
		private final Map<Long, Object> parents = new HashMap<Long, Object>();

		@Override
		public Object[] getElements(Object input) {
			try {
				// A read error is logged and shows an empty tree.
				return visible(DaoService.getDao(ThoughtChildDao.class).getTopLevelThoughts((Long) input));
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't read thoughts.", e);
				return new Object[0];
			}
		}

		@Override
		public Object[] getChildren(Object parent) {
			try {
				Object[] children = visible(DaoService.getDao(ThoughtChildDao.class).getChildren(((Thought) parent).getId()));
				for (Object child : children) {
					parents.put(((Thought) child).getId(), parent);
				}
				return children;
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't read thoughts.", e);
				return new Object[0];
			}
		}

		@Override
		public Object getParent(Object element) {
			return parents.get(((Thought) element).getId());
		}

		@Override
		public boolean hasChildren(Object element) {
			// Reads the children from the DAO on each call, which also records their parents.
			return getChildren(element).length > 0;
		}

		private static Object[] visible(List<Thought> thoughts) {
			List<Thought> visible = new ArrayList<Thought>();
			for (Thought thought : thoughts) {
				// Only visible thoughts are kept, so children of a thought that is not visible are
				// never reached.
				if (thought.getState() == ThoughtState.VISIBLE.getValue()) {
					visible.add(thought);
				}
			}
			return visible.toArray();
		}
	}
}
