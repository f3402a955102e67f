/*
 * Searches an Eclipse resource tree for files whose name matches a given name, ignoring case,
 * descending depth-first through nested containers and gathering matches into one flat list.
 */
package cyderix.eclipse.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ResourcesHelper {

	public static List<IFile> getFilesByName(IContainer container,
			String fileName) throws CoreException, IOException {
		return findFileRecursively(container, fileName);
	}

	public static List<IFile> findFileRecursively(IContainer container,
			String name) throws CoreException {
		List<IFile> ret = new ArrayList<IFile>();

		for (IResource resource : container.members()) {
			// Containers are only descended into, never added themselves, even when their own name
			// matches.
			if (resource instanceof IContainer) {
				List<IFile> files = findFileRecursively((IContainer) resource,
						name);
				if (files != null) {
					ret.addAll(files);
				}
			} else if ((resource instanceof IFile)
					&& resource.getName().equalsIgnoreCase(name)) {
				ret.add((IFile) resource);
			}
		}
		// An empty container or no match yields an empty list.
		return ret;
	}

}
