/*
 * Shows one server script as a tree node, backed by a local .js file under the workspace project's
 * SCRIPTS folder. The node compares this file with the script text held in memory to decide
 * whether the script changed and which icon to show. Server state comes through the project's
 * Connector. A commit or a refresh copies the server's modification date and user back, then saves
 * the script locally. The server checks then compare against that stored date. Include children
 * are read from the file text on the first getChildren call.
 */
package cyderix.api.tree;

import cyderix.api.tree.compare.CompareItem;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Modification;
import cyderix.remote.Script;
import cyderix.scripts.comments.ScriptCommenter;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmScriptProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;

public class ScriptNode extends ANode implements IEditableNode {
	/**
	 * This field is replaced in getLocalContent when its text is empty, so later calls use the
	 * script loaded from the .aap file.
	 */
	private Script script;
	

	/**
	 * Null until the first getChildren call. After guessChildren fills it, this class never
	 * rebuilds it.
	 */
	private ArrayList<IncludeNode> children;

	/**
	 * Both images are shared by every ScriptNode. The plain icon is created once. changedImage
	 * keeps the first decorated icon that is built.
	 */
	private static Image plainImage;
	private static Image changedImage;

	public ScriptNode(ANode parent, Script script) {
		super(parent);
		this.script = script;
		this.children = null;
	}

	@Override
	public String getName() {
		return script.getCode();
	}
	
	@Override
	public Object[] getChildren() throws Exception {
		if (children==null)
			guessChildren();
		return children.toArray();
	}

	/**
	 * Reads the local file without downloading it and pulls the referenced script codes from its
	 * text. Each code found among the favourites becomes an IncludeNode. Otherwise the code is
	 * looked up in the project's scripts and added to favourites first. Codes found in neither
	 * place are skipped, and a missing file leaves the list empty.
	 */
	private void guessChildren() throws UnsupportedEncodingException,
			ClientProtocolException, CoreException, IOException {
		Project p = getProject();
		children = new ArrayList<IncludeNode>();
		IFile file = getEditableFile(p.getWorkspaceProject(), false);
		if (file.exists()) {
			String text = FileUtil.getFileContent(file);
			ArrayList<String> childs = Script.guessChildren(text);
			for (String sname : childs) {
				Script s = p.getFavouriteScript(sname);
				if (s != null)
					this.children.add(new IncludeNode(this, s));
				else {
					s = p.getScripts().getByCode(sname);
					if (s!=null) {
						//not a favorite
						p.addToFavorite(s, true);
						this.children.add(new IncludeNode(this, s));
					}
				}
			}
		}
	}
	
	public cyderix.remote.Script getScript() {
		return script;
	}

	@Override
	public Image getImage() {
		if (plainImage == null)
			plainImage = com.cyderix.Activator.getImageDescriptor(
					"icons/script.png").createImage();
		Image baseImage = plainImage;
		// An empty icon path means unchanged. If isChanged throws, the error is logged and the
		// plain image is returned.
		String icon = "";
		try {
			IProject ip = getProject().getWorkspaceProject();
			if (isChanged(ip)) {
				 
					icon = "icons/outgo_change.png";
				 
			}
		} catch (Exception e) {
			Console.error(e);
		}
		ImageDescriptor overlay = null;
		// The overlay is always the outgoing-change mark, so once a decorated image exists every
		// changed script reuses it.
		if (icon.length() > 0 && changedImage != null) {
			baseImage = changedImage;
		} else if (icon.length() > 0) {
			overlay = com.cyderix.Activator.getImageDescriptor(icon);
			// overlay in the bottom right quadrant
			ImageDescriptor[] descriptors = new ImageDescriptor[5];
			descriptors[3] = overlay;
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(
					baseImage, descriptors, new Point(16, 16)) {
			};
			changedImage = decoratedImage.createImage();
			baseImage = changedImage;
		}
		return baseImage;
	}

	public ITypedElement getlocalScriptElement() {
		// The comparison element uses the script text held in memory, not the file on disk.
		CompareItem item = new CompareItem(getScript().getFileName()+".js",getScript().getScriptText());
		return item;
	}

	@Override
	public IFile getEditableFile(IProject project) throws UnsupportedEncodingException, ClientProtocolException, CoreException, IOException {
		return getEditableFile(project, true);
	}
 
	/**
	 * The path is /SCRIPTS/<fileName>.js. When download is true and the file is missing,
	 * addToFavorite(script, false) is called. The handle is returned whether or not the file
	 * exists.
	 */
	public IFile getEditableFile(IProject project, boolean download) throws UnsupportedEncodingException, ClientProtocolException, CoreException, IOException {
		String filename = getScript().getFileName()+".js";
		IFile file = project.getFile("/SCRIPTS/"+filename);
		if (!file.exists() && download) {
			//download script
			getProject().addToFavorite(script, false);
		}
		return file;
	}

	@Override
	public String getLocalContent() {
		String local = getScript().getScriptText();
		// When the in-memory text is empty, the script is reloaded from SCRIPTS/aa/<fileName>.aap.
		// If that fails, a warning is logged and the empty text is returned.
		if (local.length()==0){
			//load from the local .aap file
			try {
				script = Script.fromFile(getProject().getWorkspaceProject().getFile("SCRIPTS/aa/"+script.getFileName()+".aap"));
				local = getScript().getScriptText();
			} catch (Exception e) {
				Console.warn(e);
			} 
		}
		return local;
	}

	@Override
	public String getServerContent(Connector c) throws Exception {
		return c.getScriptData(getScript().getCode());
	}

	@Override
	public ExpressionCommitResult commit(IProject project, Connector c ,boolean bcreate, String comment) throws Exception {
		// Reads the working copy through the downloading overload, so a missing file is fetched
		// first.
		String js = getCurrentContent(project);
		// With an empty comment the text is committed unchanged. Otherwise
		// ScriptCommenter.addChange rewrites it with the connector's user and the comment.
		if (comment.length()>0){
			ScriptCommenter sc = new ScriptCommenter(js);
			js = sc.addChange(c.user, comment);
		}
		script.setScriptText(js);
		ExpressionCommitResult res = c.saveScript(script, bcreate);
		// Only after a successful save is the server's modification record copied and the script
		// saved to /SCRIPTS. This lets isServerDirty compare against the date just stored.
		if (res.success) {
			Modification m = c.getModificationUserForScript(script.getCode());
			this.script.setModificationDate(m.getDate());
			this.script.setModificationUser(m.getUser());
			script.save(project.getFolder("/SCRIPTS"));
		}
		return res;
	}

	@Override
	public boolean isChanged(IProject ip) throws UnsupportedEncodingException,
			ClientProtocolException, IOException, CoreException {
		 
			String curContent = getCurrentContent(ip);
			String localContent = getLocalContent();
			// The node counts as changed when the file content and the in-memory text differ
			// according to FileUtil.contentEquals.
			return !FileUtil.contentEquals(curContent, localContent);
	 
	}

	@Override
	public String getCurrentContent(IProject project)
			throws UnsupportedEncodingException, ClientProtocolException,
			IOException, CoreException {
		return FileUtil.getFileContent(getEditableFile(project),true);
	}
 
	@Override
	public Modification getLastModifiedMessage() throws Exception {
		return getProject().getConnector().getModificationUserForScript(this.script.getCode());
	}

	@Override
	public void getLatestVersion() throws Exception{	
		Project p = getProject();
		// Overwrites the in-memory text with the server's copy, records the server's modification
		// data, and saves to /SCRIPTS.
		script.setScriptText( p.getConnector().getScriptData(script.getCode()));
		Modification m = getLastModifiedMessage();
		script.setModificationDate(m.getDate());
		script.setModificationUser(m.getUser());
		script.save(p.getWorkspaceProject().getFolder("/SCRIPTS"));
	}

	@Override
	public ExpressionCommitResult delete() throws CoreException, ClientProtocolException, IOException {
		Project p = getProject();
		return  p.removeScript(script);
	}

	@Override
	public boolean isServerDirty() throws Exception {
		Modification m = getProject().getConnector().getModificationUserForScript(script.getCode());
		// Returns false only when a modification record exists and its date equals the stored
		// date. A missing record counts as dirty.
		if (m!=null && script.getModificationDate().equals(m.getDate()))
			return false;
		else
			return true;
	}

	@Override
	public TitleAreaDialog getDialog() {
		return new FrmScriptProperties(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(),this);
	}

	@Override
	public boolean isDeletedOnServer() throws ClientProtocolException,
			IOException {
		Modification m = getProject().getConnector().getModificationUserForScript(script.getCode());
		// A missing modification record is taken to mean the script was deleted on the server.
		if (m==null )
			return true;
		else
			return false;
	}

	@Override
	public void deleteLocal(IProgressMonitor monitor) throws CoreException {
		script.delete(getProject().getWorkspaceProject().getFolder("SCRIPTS"),monitor);
		
	}

	@Override
	public void export(String folder) throws Exception {
		// Exports from the project's SCRIPTS folder into the SCRIPTS subfolder of the given
		// folder.
		getScript().export(getProject().getWorkspaceProject().getFolder("SCRIPTS"),folder+"/SCRIPTS");
		
	}

	 
}
