/*
 * Opens a compare editor between the workspace copy of a lib's script and the lib's remote
 * content. The content is fetched in the background job, and the editor is then opened on the UI
 * thread. If no connector script matches the lib name, only an info notification appears.
 */
package cyderix.views.libs.actions;

import cyderix.api.tree.Project;
import cyderix.api.tree.compare.CompareItem;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.remote.Script;
import cyderix.views.LibView;
import cyderix.views.console.Console;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.Lib;

import java.util.ArrayList;

import org.eclipse.compare.CompareUI;
import org.eclipse.compare.ITypedElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.egit.ui.internal.revision.GitCompareFileRevisionEditorInput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.ui.synchronize.SaveableCompareEditorInput;

public class CompareLib extends LibAction {

	public CompareLib(LibView  view) {
		super(view,"Compare with Local", "icons/compare.png",false);	
	}
	
	@Override
	protected void doAction(ArrayList<AITEM> nodes, IProgressMonitor monitor) throws Exception {
		// Only the first selected node is used, and nothing happens unless it is a Lib.
		if (nodes.get(0) instanceof Lib ){			
			final Lib lib=(Lib)nodes.get(0);
			// Reads the content on the job thread with the result unused; a failure here stops
			// before any UI work and is logged by the job.
			lib.getContent();
			Display.getDefault().asyncExec(new Runnable(){

				public void run() {
					try {
						openCmp(lib);
					} catch (Exception e) {
						Console.error(e);
					}
				}
				
			});
		}	
		
	}
	
	private void openCmp(Lib lib) throws Exception{	
		Project p=view.getProjectView().getProject();
		Connector c=p.getConnector();	
		String projectname = p.getName();				
		String scriptName = lib.getName();
		Script script = c.getScripts(null).getByCode(scriptName);			
		if (script!=null){
			IProject ip= ResourcesPlugin.getWorkspace().getRoot().getProject(projectname);
			IFile jsfile = ip.getFile("/SCRIPTS/"+lib.getLib().getName());
			// When the local file does not exist, the script is passed to addToFavorite before the
			// file element is built from the same path.
			if (!jsfile.exists())
				p.addToFavorite(script, false);
			ITypedElement  base = SaveableCompareEditorInput.createFileElement(jsfile);
			ITypedElement next =new CompareItem(lib.getName(), lib.getContent());
			GitCompareFileRevisionEditorInput in = new GitCompareFileRevisionEditorInput(base, next, null);
			// The left side is the editable local file and the right side is the read-only remote
			// content.
			in.getCompareConfiguration().setLeftEditable(true);
			in.getCompareConfiguration().setLeftLabel("Local Script");				
			in.getCompareConfiguration().setRightEditable(false);
			in.getCompareConfiguration().setRightLabel("Remote Script");
			CompareUI.openCompareEditor(in);	
		}else{
			NotifierDialog.notify("Cyderix", "Lib is not installed", NotificationType.INFO);						
		}		
	}

}
