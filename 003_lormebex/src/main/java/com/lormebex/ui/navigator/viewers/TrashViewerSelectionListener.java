package com.lormebex.ui.navigator.viewers;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

/**
 * Selection handler of the trash tree: shows the status of the selected thought, as the thought
 * tree does.
 */
class TrashViewerSelectionListener implements ISelectionChangedListener {

	final TrashViewer owner;

	TrashViewerSelectionListener(TrashViewer owner) {
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		if (selection instanceof TreeSelection && ((TreeSelection) selection).getFirstElement() instanceof ThoughtGroup) {
			ThoughtGroup group = (ThoughtGroup) ((TreeSelection) selection).getFirstElement();
			try {
				Thought thought = owner.thoughtDao.getById(group.getId());
				String status = UiHelper.getThoughtStatusText(thought);
				UiHelper.setStatusLineText(owner.viewSite.getActionBars().getStatusLineManager(), status);
			} catch (ThoughtDataException e) {
				ErrorReporter.reportError("DB Error", "Can't retrieve thought!", e, true);
			}
		}
	}
}
