/*
 * Shows a File's content in the workbench's default editor for its name, wrapping the text in a
 * StringStorage and StringInput rather than a workspace resource.
 */
package cyderix.views.libs.actions;

import cyderix.views.LibView;
import cyderix.views.console.Console;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.File;
import cyderix.views.libs.StringInput;
import cyderix.views.libs.StringStorage;

import com.cyderix.lib.github.CyderixLib;

import java.util.ArrayList;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OpenFile extends  LibAction  {
	
	public OpenFile(LibView view) {
		super(view,"Open", "icons/open.png" ,false);		
	}

	@Override
	protected void doAction(ArrayList<AITEM> nodes, IProgressMonitor monitor) throws Exception {
		if (nodes.get(0) instanceof File ){		
			final File f=(File)nodes.get(0);
			CyderixLib lib = f.getLib();
			// The content is fetched on the job thread, and the editor is then opened on the UI
			// thread, where workbench page calls must run.
			final String content = lib.getContent(); 
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					try {
						IStorage storage = new StringStorage(content,f.getLib().getName());
				    	IStorageEditorInput input = new StringInput(storage);
				    	IEditorDescriptor desc = 
				    			PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(f.getLib().getName());
				    	IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				    	// Errors here are logged to the console and not passed on, because this
				    	// runnable runs after the job has already returned.
				    	page.openEditor(input, desc.getId());			    	
					} catch (Exception e) {
						Console.error(e);
					}
				}
				
			});
		}		

	}
	

}
