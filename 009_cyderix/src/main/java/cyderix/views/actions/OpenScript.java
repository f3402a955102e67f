/*
 * Lets the user pick one or more of the current project's scripts and opens each one in its
 * default editor. The script list is fetched from the project's connector and stored on the
 * project, and a background save of that list is scheduled. If the fetch fails, the list already
 * stored on the project is used instead. Each chosen script is added to the project's favourites,
 * which yields a workspace file; the view is refreshed, and then the editor opens.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.project.loader.ProjectSaveThread;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.part.FileEditorInput;

public class OpenScript  extends Action {
	ProjectView projectView;
	public OpenScript(ProjectView projectView) {
		this.projectView=projectView;
		setText("Open Script");
		setToolTipText("Open Script");
		setImageDescriptor(Activator.getImageDescriptor("icons/openScript.gif"));
	}
	
	public void run() {
		try {
			Project p = projectView.getProject();
			Scripts scripts=null;
			
			try{
				scripts=p.getConnector().getScripts(null);
				p.setScripts(scripts);
				ProjectSaveThread save=new ProjectSaveThread("Saving Scripts List", projectView, new OverrideOptions(true,false,false,false));
				// The delay is in milliseconds, so the save job starts about one second after it
				// is scheduled.
				save.schedule(1000);
			}catch(Exception e){
				Console.error(e);
				// Fallback when the connector call fails: the list previously stored on the
				// project is offered instead.
				scripts=p.getScripts();
			}
			
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider());
	        dialog.setElements(scripts.toArray());
	        dialog.setTitle("Please select the script you want to open");
	        // Several scripts can be chosen, and each one goes through the loop below.
	        dialog.setMultipleSelection(true);
	        if (dialog.open()==Window.OK){
	        	for(Object o:dialog.getResult()){
	        		Script script = (Script) o;
	        		// The returned IFile is what gets opened. Its name selects the default editor
	        		// from the registry.
	        		IFile file= p.addToFavorite(script,false);
	        		projectView.viewer.refresh(true);
	        		IEditorDescriptor desc= PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
	        		IWorkbenchPage page =PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	        		FileEditorInput  editor= new FileEditorInput(file);
	        		page.openEditor(editor,desc.getId());
	        	}
		  	}
		
 	 }catch(Exception e){
 		// An error while opening one script ends the loop, so later selections are not opened.
 		Console.error(e);
 	 }
}
}
