/*
 * Wraps one FTP listing entry as a tree node with a parent link. The stored name stands in when
 * the entry's own name is empty, and getPath joins the two names into a full path.
 */
package org.zendarex.develop.plugin.ftp.provider.contentObject;

import org.apache.commons.net.ftp.FTPFile;
import org.eclipse.core.runtime.IAdaptable;

public class TreeObject implements IAdaptable {
	private TreeParent parent;
	private FTPFile file;
	private String name;
	
	protected boolean isDirectory;

	public TreeObject (FTPFile file, String name) {
		this.file = file;
		this.name = name;
	}

	public String getName() {
		// file must not be null here. An empty entry name makes the constructor's name the display
		// name, as for a root node.
		if(file.getName().length()==0)
			return name;
		return file.getName();
	}

	public void setParent(TreeParent parent) {
		this.parent = parent;
	}

	public TreeParent getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public Object getAdapter(Class key) {
		return null;
	}

	public boolean isDirectory() {
		// A directory is either flagged through TreeParent.setDirectory or marked so by the
		// listing entry. The non-short-circuit OR evaluates both.
		return isDirectory | file.isDirectory();
	}
	
	public String getPath() {
		
		// Here name serves as the parent path. For name "/pub" and entry "a.txt", a slash is added
		// and the result is "/pub/a.txt". For name "" and entry "x", the result is "/x".
		String tempPath = name;
		
		if(getName() != null 
				&& (!getName().equals(tempPath) && getName().length() > 0)) {
			
			if(tempPath.trim().length() == 0
					|| tempPath.lastIndexOf("/") != tempPath.length()-1) {
				tempPath += "/";
			}
			tempPath += getName();
		}
		// An empty result means the root. Setting name to "/" also changes later getName results
		// for nodes whose entry name is empty.
		if(tempPath.length() == 0) {
			tempPath = "/";
			name = "/";
		}
		return tempPath;
	}
}
