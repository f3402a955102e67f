/*
 * Supplies a viewer's File hierarchy. A File[] input becomes the top level, and a File's children
 * come from listFiles. The result is null when the element is neither of these or the listing
 * fails. hasChildren lists the directory to decide whether it can expand, so plain files and empty
 * or unreadable folders show no expand arrow.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree.provider;

import java.io.File;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FileTreeContentProvider implements ITreeContentProvider
{	
	public Object[] getChildren(Object object){
		
		Object[] children = null;		
		if(object instanceof File)
		{
			File[] files = ((File)object).listFiles();
			if(files!=null) 
			{
				children = files;
			} 			
		}
		else if(object instanceof File[])
		{
			children = (File[])object;
		}
		return children;

	}

	public Object[] getElements(Object object) {
		return getChildren(object);
	}

	public boolean hasChildren(Object object) {
		boolean result = false;
		Object[] children = getChildren(object);
		if(children!=null && children.length>0) {
			result = true;
		}
		return result;
	}

	public Object getParent(Object object){
		File file = (File)object;
		return file.getParent();			
	}	

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
