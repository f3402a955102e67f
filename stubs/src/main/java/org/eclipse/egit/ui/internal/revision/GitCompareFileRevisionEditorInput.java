// Stands in for EGit's GitCompareFileRevisionEditorInput, which no registry serves: a plain
// compare editor input over two typed elements; saving writes the left side back to its file.
package org.eclipse.egit.ui.internal.revision;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.IResourceProvider;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPage;

public class GitCompareFileRevisionEditorInput extends CompareEditorInput {
	private final ITypedElement left;
	private final ITypedElement right;

	/**
	 * The page argument is ignored in this stub, while EGit's class passes it to its saveable
	 * compare editor input base.
	 */
	public GitCompareFileRevisionEditorInput(ITypedElement left, ITypedElement right, IWorkbenchPage page) {
		super(new CompareConfiguration());
		this.left = left;
		this.right = right;
		setTitle("Compare " + left.getName());
	}

	@Override
	protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		return new DiffNode(null, Differencer.CHANGE, null, left, right);
	}

	@Override
	public void saveChanges(IProgressMonitor monitor) throws CoreException {
		super.saveChanges(monitor);
		if (left instanceof IResourceProvider && left instanceof IStreamContentAccessor
				&& ((IResourceProvider) left).getResource() instanceof IFile) {
			IFile file = (IFile) ((IResourceProvider) left).getResource();
			InputStream in = ((IStreamContentAccessor) left).getContents();
			file.setContents(in == null ? new ByteArrayInputStream(new byte[0]) : in, true, true, monitor);
		}
		setDirty(false);
	}
}
