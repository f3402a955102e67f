/*
 * Supplies a JFace tree viewer with FTP tree nodes. Top-level items and children both come from
 * getChildren, which only expands TreeParent nodes, and parents are read back from each
 * TreeObject's link. Any other object yields no children and a null parent. Input changes and
 * disposal need no bookkeeping.
 */
package org.zendarex.develop.plugin.ftp.provider;

import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FtpViewContentProvider implements IStructuredContentProvider, 
											   ITreeContentProvider {
	public FtpViewContentProvider() {}

	@Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(Object parent) {
		// The viewer input acts as a hidden root, so the top-level rows are its children rather
		// than the input itself.
		return getChildren(parent);
	}

	@Override
	public Object getParent(Object child) {
		if (child instanceof TreeObject) {
			return (TreeObject) ((TreeObject) child).getParent();
		}
		return null;
	}

	@Override
	public Object [] getChildren(Object parent) {
		if (parent instanceof TreeParent) {
			return (TreeObject[]) ((TreeParent) parent).getChildren();
		}
		return new Object [0];
	}

	@Override
	public boolean hasChildren(Object parent) {
		if (parent instanceof TreeParent)
			return ((TreeParent)parent).hasChildren();
		return false;
	}

}
