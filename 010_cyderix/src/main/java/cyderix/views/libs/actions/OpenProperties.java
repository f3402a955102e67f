/*
 * Opens the properties dialog for the first selected File after preloading its data in the job.
 * History is fetched only if it is missing, and getDetails is called with its result unused,
 * before the dialog opens on the UI thread.
 */
package cyderix.views.libs.actions;

import cyderix.views.LibView;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.File;
import cyderix.views.libs.forms.FrmLibProperties;

import com.cyderix.lib.github.CyderixLib;
import com.cyderix.lib.github.LibRemoteLoader;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class OpenProperties extends LibAction {

	public OpenProperties(LibView view) {
		super(view,"Properties", "icons/properties.gif",false);	
		
	}

	@Override
	protected void doAction(ArrayList<AITEM> nodes, IProgressMonitor monitor) throws Exception {
		if (nodes.get(0) instanceof File ){
			final File f=(File)nodes.get(0);
			CyderixLib lib = f.getLib();
			if (lib.getHistory()==null)
				LibRemoteLoader.loadHistory(lib);
			lib.getDetails();	
			Display.getDefault().asyncExec(new Runnable(){

				public void run() {
					// The dialog is parented to the view's shell and receives the File itself.
					FrmLibProperties prop = new FrmLibProperties(view.getViewSite().getShell(),f);
					prop.open();
					
				}
				
			});
		}	
		
	}
	

}
