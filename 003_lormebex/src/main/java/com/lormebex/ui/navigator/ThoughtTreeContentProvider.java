/*
 * Tree content provider over a ThoughtGroup hierarchy that also listens for node changes. When the
 * input changes, it walks the old tree calling clearListener and the new tree calling setListener
 * with itself. Each add or remove event then refreshes the affected node's parent.
 */
package com.lormebex.ui.navigator;

import com.lormebex.ui.navigator.model.NodeEvent;
import com.lormebex.ui.navigator.model.NodeListener;
import com.lormebex.ui.navigator.model.ThoughtGroup;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class ThoughtTreeContentProvider implements NodeListener,
		ITreeContentProvider {

	private TreeViewer treeViewer;

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The viewer must be stored here before any node event arrives, since onAdded refreshes
		// through it.
		treeViewer = (TreeViewer) viewer;
		if (oldInput != null) {
			addListeners((ThoughtGroup) oldInput);
		}
		if (newInput != null) {
			removeListeners((ThoughtGroup) newInput);
		}
	}

	@Override
	public void dispose() {

	}

	protected void addListeners(ThoughtGroup root) {
		root.clearListener(this);
		for (ThoughtGroup child : root.getChildren()) {
			addListeners(child);
		}
	}

	protected void removeListeners(ThoughtGroup root) {
		root.setListener(this);
		for (ThoughtGroup child : root.getChildren()) {
			removeListeners(child);
		}
	}

	/**
	 * The input root itself is not shown; its children are the top-level elements, and
	 * non-ThoughtGroup input yields an empty array.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof ThoughtGroup) {
			return ((ThoughtGroup) element).getParent();
		}
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ThoughtGroup) {
			return ((ThoughtGroup) parentElement).getChildArray();
		}
		return new Object[0];
	}

	@Override
	public boolean hasChildren(Object element) {
		boolean hasChildren = false;
		if (element instanceof ThoughtGroup) {
			hasChildren = ((ThoughtGroup) element).hasChildren();
		}
		return hasChildren;
	}

	@Override
	public void onAdded(NodeEvent event) {
		ThoughtGroup parent = ((ThoughtGroup) event.getPayload()).getParent();

		// Refreshes the parent's structure without updating existing labels; onRemoved reuses this
		// method, so removals refresh the same parent.
		this.treeViewer.refresh(parent, false);
	}

	@Override
	public void onRemoved(NodeEvent event) {
		onAdded(event);
	}

}
