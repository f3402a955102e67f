/*
 * Hides every element that is not a directory; any element that is not a File makes the cast throw
 * ClassCastException.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree.filter;

import java.io.File;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class AllowOnlyFoldersFilter extends ViewerFilter
{
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		File file = (File) element;
		return file.isDirectory();
	}
}
