/*
 * Orders folders before files by giving directories category 0, and files and non-File elements
 * category 1. Filesystem roots stay in category 1, so they are ordered by label together with the
 * files.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree.sorter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ViewerSorter;

public class FolderFirstSorter extends ViewerSorter {

	public int category(Object element) {
		int value = 1;
		if (element instanceof File) {
			File file = (File) element;
			
			List<File> rootFiles = Arrays.asList(File.listRoots());
			if(rootFiles!=null && rootFiles.contains(file))
			{
				value = 1;
			}
			else
			{
				value = ((File)element).isDirectory() ? 0 : 1;
			}			
		}
		return value;
	}
}
