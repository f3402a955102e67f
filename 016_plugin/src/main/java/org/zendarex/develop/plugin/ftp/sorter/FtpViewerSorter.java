/*
 * Puts directories (category 0) before files and any non-TreeObject element (category 1). Within a
 * category, ViewerSorter's default label comparison decides the order.
 */
package org.zendarex.develop.plugin.ftp.sorter;

import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.eclipse.jface.viewers.ViewerSorter;

public class FtpViewerSorter extends ViewerSorter {
	public FtpViewerSorter() {}

	@Override
	public int category(Object element) {
		if (element instanceof TreeObject) {
			TreeObject treeObject = (TreeObject) element;
			if (treeObject.isDirectory()) {
				return 0;
			} 
		}
		return 1;
	}

}
