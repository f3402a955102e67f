/*
 * Base for objects saved as files in a workspace folder; subclasses give the file name, and
 * equality compares toString results.
 */
package cyderix.remote;

import cyderix.api.util.FileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;

public abstract class SavableObject {
	protected IFile saveFile(IFolder folder, String content, String ext) throws CoreException{
		return FileUtil.saveFile(folder, getFileName() + ext, content);
	}
	
	public abstract String getFileName();

	@Override
	public boolean equals(Object obj) {
		return obj != null && toString().equals(obj.toString());
	};
	
	
}
