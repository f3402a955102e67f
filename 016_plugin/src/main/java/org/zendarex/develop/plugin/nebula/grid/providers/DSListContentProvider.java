/*
 * Turns a viewer input into its element array: a List is copied with toArray, an Object array is
 * returned as is, and any other input, null included, yields null.
 */
package org.zendarex.develop.plugin.nebula.grid.providers;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Simple implementation of an IStructuredContentProvider. Could be use without
 * checking object.
 *
 */
public class DSListContentProvider implements IStructuredContentProvider {

	public DSListContentProvider() {
	}

	public Object[] getElements(Object inputElement) {
		Object[] result = null;
		if( inputElement instanceof List<?> ) {
			result = ((List<?>)inputElement).toArray();
		}
		else if( inputElement instanceof Object[] ) {
			result = (Object[])inputElement;
		}

		return result;
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}

}
