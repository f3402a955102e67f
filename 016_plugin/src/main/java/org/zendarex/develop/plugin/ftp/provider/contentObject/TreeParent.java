/*
 * Adds an ordered child list to the FTP tree node. addChild and removeChild keep each child's
 * parent link in step with the list, and getChildren returns a new array each call.
 */
package org.zendarex.develop.plugin.ftp.provider.contentObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class TreeParent extends TreeObject {
	private List children;

	public TreeParent(FTPFile file, String name) {
		super(file, name);
		children = new ArrayList();
	}

	public void addChild(TreeObject child) {
		children.add(child);
		child.setParent(this);
	}

	public void removeChild(TreeObject child) {
		children.remove(child);
		child.setParent(null);
	}

	public TreeObject [] getChildren() {
		return (TreeObject[]) children.toArray(new TreeObject[children.size()]);
	}

	public boolean hasChildren() {
		if(children.size()>0)
			return true;
		return false;
	}
	
	public void init() {
		// All children are dropped at once. Unlike removeChild, this leaves their parent links
		// pointing here.
		children = null;
		children = new ArrayList();
	}
	
	public void setDirectory(boolean isDirectory) {
		// Marks this node as a directory even when its FTP entry does not, which
		// TreeObject.isDirectory then reports.
		this.isDirectory = isDirectory;
	}
	
}
