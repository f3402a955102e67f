package cyderix.api.tree;

import cyderix.remote.Connector;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Modification;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A tree node backed by an asset that exists locally in the workspace and on the server and can be
 * compared, committed, merged or deleted.
 */
public interface IEditableNode {

	/**
	 * Attempts to map to an IFile if possible.
	 * 
	 * @param targetProject
	 * @throws UnsupportedEncodingException
	 * @throws ClientProtocolException
	 * @throws CoreException
	 * @throws IOException
	 */
	public IFile getEditableFile(IProject targetProject)
			throws UnsupportedEncodingException, ClientProtocolException,
			CoreException, IOException;

	/**
	 * Copies contents without attempting to open the editor target.
	 * 
	 * @param toPath
	 * @throws Exception
	 */
	public void export(String toPath) throws Exception;

	/**
	 * Content held by this node, as opposed to the workspace or server copy.
	 */
	public String getLocalContent();

	/**
	 * Retrieves the current contents of this editable asset from the target
	 * project.
	 * 
	 * @param projects
	 * @throws UnsupportedEncodingException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws CoreException
	 */
	public String getCurrentContent(IProject projects)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, CoreException;

	/**
	 * Retrives the latest contents of the node from the server.
	 * 
	 * @param conn
	 * @throws Exception
	 */
	public String getServerContent(Connector conn) throws Exception;

	/**
	 * The merged mark is a flag kept on the node; these three calls set, clear and read it.
	 */
	void markAsMerged();

	void unmarkAsMerged();

	boolean isMarkedAsMerged();

	/**
	 * Commits the changes to the server.
	 * 
	 * @param currentproject
	 * @param conn
	 * @param force
	 * @param message
	 * @throws Exception
	 */
	public ExpressionCommitResult commit(IProject currentproject,
			Connector conn, boolean force, String message) throws Exception;

	/**
	 * Returns true if contents have changed.
	 * 
	 * @throws IOException
	 * @throws CoreException
	 * @throws ClientProtocolException
	 * @throws UnsupportedEncodingException
	 */
	public boolean isChanged(IProject project)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, CoreException;

	/**
	 * Returns the modifiactaion.
	 * 
	 * @throws Exception
	 */
	public Modification getLastModifiedMessage() throws Exception;

	/**
	 * Pulls the latest version from the server.
	 * 
	 * @throws Exception
	 */
	public void getLatestVersion() throws Exception;

	/**
	 * Deletes this asset.
	 * 
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws CoreException
	 */
	public ExpressionCommitResult delete() throws CoreException,
			ClientProtocolException, IOException;

	/**
	 * True if the server code does not match the locally cached version or it
	 * was modified after the local version was downloaded.
	 * 
	 * @throws Exception
	 */
	public boolean isServerDirty() throws Exception;

	/**
	 * Returns true if the asset is deleted on the server.
	 * 
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public boolean isDeletedOnServer() throws ClientProtocolException,
			IOException;

	/**
	 * Removes only the workspace copy, reporting progress through the monitor.
	 */
	public void deleteLocal(IProgressMonitor monitor) throws CoreException;

}
