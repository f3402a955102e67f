/*
 * Takes a List as viewer input and returns its elements as an array; any other input type fails
 * with ClassCastException.
 */
package org.zendarex.develop.plugin.nebula.grid.snippets;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class TestContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object inputElement) {

		List data = (List) inputElement;
		return data.toArray();
	}

}
