/*
 * Tree leaf wrapping one Expression, tying its stored script text to a workspace file under
 * EXPRESSIONS and to the server reached through the project's connector. Local content is the
 * expression's own script text and current content is the workspace file, so isChanged compares
 * those two. commit validates and then stores the file's text on the server and records the
 * server's modification data; isServerDirty and isDeletedOnServer check against that record, and
 * getLatestVersion replaces the wrapped expression with the server copy.
 */
package cyderix.api.tree;

import cyderix.api.tree.compare.CompareItem;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Modification;
import cyderix.scripts.comments.ScriptCommenter;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmExpression;

import com.cyderix.Activator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

public class ExpressionNode extends ANode implements IEditableNode{
	private Expression expression;
	
	public ExpressionNode(ANode parent, Expression expression) {
		super(parent);
		this.expression = expression;
	}

	@Override
	public String getName() {
		return expression.getName();
	}
	
	@Override
	public Object[] getChildren() throws Exception {
		return new Object[0];
	}

	public Expression getExpression() {
		return this.expression;
	}
	
	@Override
	public Image getImage() {
		// A new Image is made on every call and not kept here, so whoever receives the result has
		// to dispose it.
		Image image = Activator.getImageDescriptor("icons/expression.png").createImage();
		String icon = "";
		
		try {
			// Disabled takes precedence over change detection; only an enabled expression has its
			// workspace file read and compared with the stored text.
			if(expression.isEnabled()){
				IProject ip = this.getProject().getWorkspaceProject();
				if(this.isChanged(ip))icon = "icons/outgo_change.png";
			}
			else icon = "icons/disabled.gif";
		} catch (Exception e) {
			// Any failure during the check is logged and the icon is left without an overlay.
			Console.error(e);
		}

		ImageDescriptor overlayIcon = null;
		if(icon.length() > 0){
			overlayIcon = Activator.getImageDescriptor(icon);
			DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(image,
					new ImageDescriptor[] { null, null, null, overlayIcon, null }, new Point(16, 16)) {
			};
			Image baseImage = image;
			// The decorated icon is a separate Image, so the base one can be disposed right after
			// it is created.
			image = decoratedImage.createImage();
			baseImage.dispose();
		}
		
		return image;
	}

	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#getlocalScriptElement()
	 */
	public ITypedElement getlocalScriptElement(){
		CompareItem item = new CompareItem(getExpression().getFileName() +".js", getExpression().getScriptText());
		return item;
	}

	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#getEditableFile(org.eclipse.core.resources.IProject)
	 */
	public IFile getEditableFile(IProject project) {
		String filename = getExpression().getFileName() + ".js";
		// For file name F the path is /EXPRESSIONS/F.js inside the given project.
		return project.getFile("/EXPRESSIONS/"+ filename);
	}

	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#getLocalContent()
	 */
	public String getLocalContent() {
		return getExpression().getScriptText();
	}

	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#getServerContent(cyderix.remote.Connector)
	 */
	public String getServerContent(Connector c) throws Exception {
		Expression remote = c.getExpression(this.getExpression().getName());
		return remote.getScriptText();
	}
	
	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#commit(org.eclipse.core.resources.IProject, cyderix.remote.Connector, boolean, java.lang.String)
	 */
	public ExpressionCommitResult commit(IProject project, Connector c, boolean bcreate, String comment) throws Exception {
		Expression exp = getExpression();
		String js = this.getCurrentContent(project);
		String previousScript = exp.getScriptText();
		// An empty comment skips the header edit; otherwise ScriptCommenter adds a change entry
		// under the connector's user.
		if(comment.length() > 0) {
			ScriptCommenter sc = new ScriptCommenter(js);
			js = sc.addChange(c.user, comment);
		}
		exp.setScript(js);
		// The first commit passes true and serves as a validation pass; when it fails, the
		// previous text is put back so the in-memory expression holds what it did before, and an
		// exception carries the server's error.
		ExpressionCommitResult testResult = c.commitExpression(exp, true, bcreate);
		if(!testResult.success){
			exp.setScript(previousScript);
			throw new Exception("Script Validation Error:" + testResult.commonError);
		}
		
		// On success the server's modification date and user are stored and the expression saved,
		// which isServerDirty later compares against; an unsuccessful result is returned with the
		// new text still set.
		ExpressionCommitResult res = c.commitExpression(exp, false, bcreate);
		if(res.success){
			Modification m = c.getModificationUserForExpression(exp.getName());
			exp.setCreationDate(m.getDate());
			exp.setCreatedBy(m.getUser());
			exp.save(project.getFolder("/EXPRESSIONS"));
		}
		return res;
	}
	
	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#isChanged(org.eclipse.core.resources.IProject)
	 */
	public boolean isChanged(IProject ip) throws UnsupportedEncodingException, ClientProtocolException, IOException, CoreException{
		boolean bchanged = false;
		
		String curContent = this.getCurrentContent(ip);
		String localContent = getLocalContent();
		bchanged = !FileUtil.contentEquals(curContent, localContent);
		
		return bchanged;
	}
	
	/* (non-Javadoc)
	 * @see cyderix.api.tree.IEditableNode#getCurrentContent(org.eclipse.core.resources.IProject)
	 */
	public String getCurrentContent(IProject project) throws UnsupportedEncodingException, ClientProtocolException, IOException, CoreException{
		return FileUtil.getFileContent(getEditableFile(project), true);
	}
	
	public TitleAreaDialog getDialog(){
		// The shell comes from the active workbench window, so this must run where such a window
		// exists.
		return new FrmExpression(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), this);
	}

	public Modification getLastModifiedMessage() throws Exception {
		return this.getProject().getConnector().getModificationUserForExpression(expression.getName());
	}

	public void getLatestVersion() throws Exception{
		Project p = this.getProject();
		this.expression = p.getConnector().getExpression(expression.getName());
		this.expression.save(p.getWorkspaceProject().getFolder("EXPRESSIONS"));
		
		// The project's list gains the fetched expression only when no entry has its name; an
		// existing entry is left as it is.
		if(p.getExpressions().getByName(this.expression.getName()) == null){
			p.getExpressions().add(this.expression);
		}
	}

	public ExpressionCommitResult delete() throws CoreException, ClientProtocolException, IOException {
		Project p = this.getProject();
		return p.removeExpression(this.expression);
	}
	
	public boolean isServerDirty() throws Exception{
		Modification m = this.getProject().getConnector().getModificationUserForExpression(this.expression.getName());
		// Dirty when the server has no modification record or its date differs from the creation
		// date held by this expression.
		if(m == null || !expression.getCreationDate().equals(m.getDate()))return true;
		return false;
	}

	public boolean isDeletedOnServer() throws ClientProtocolException, IOException{
		Modification m = this.getProject().getConnector().getModificationUserForExpression(this.expression.getName());
		if(m == null)return true;
		return false;
	}

	public void deleteLocal(IProgressMonitor monitor) throws CoreException{
		this.expression.delete(this.getProject().getWorkspaceProject().getFolder("EXPRESSIONS"), monitor);
	}

	public void export(String folder) throws Exception{
		// Writes into an EXPRESSIONS subfolder of the given target folder.
		this.getExpression().export(this.getProject().getWorkspaceProject().getFolder("EXPRESSIONS"), folder+"/EXPRESSIONS");
	}
}
