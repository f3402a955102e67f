/*
 * Base for the library view's actions. run gathers the selected tree nodes and hands them to
 * doAction, either directly on the calling thread or inside a background Job, depending on sync.
 * Subclasses only implement doAction, and the Job catches and logs their exceptions.
 */
package cyderix.views.libs.actions;

import cyderix.views.LibView;
import cyderix.views.console.Console;
import cyderix.views.libs.AITEM;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class LibAction extends Action {
	
	protected LibView view;
	protected boolean sync;
	
	public LibAction (LibView view, String label,String iconpath, boolean sync){
		this.view=view;		
		this.setText(label);
		this.setToolTipText(label);
		this.sync=sync;
		this.setImageDescriptor(Activator.getImageDescriptor(iconpath));		
	}
	
	public void run(){
		ISelection selection=view.getViewer().getSelection();		
		ArrayList<AITEM> nodes = new ArrayList<AITEM>();		
		// Expects the viewer to return a structured selection; elements that are not AITEM, such
		// as the loading placeholder string, are dropped.
		for (Object obj : ((IStructuredSelection) selection).toList()) {
			if (obj instanceof AITEM)
				nodes.add((AITEM) obj);
		}
		// An empty selection does nothing.
		if (nodes.size()>0){
			if (sync){
				try {
					// The synchronous path passes a null monitor, so doAction must cope with that.
					doAction(nodes,null);
				} catch (Exception e) {
					Console.error(e);
				}
			}else{
				Loader l = new Loader(getText(),view,nodes);
		        l.schedule();	
			}	
		}		
				
	}
	
	protected abstract void doAction(ArrayList<AITEM> nodes, IProgressMonitor monitor) throws Exception;
	
	
	class Loader extends Job {
	    private ArrayList<AITEM> nodes;

	    
	    public Loader(String actionname,LibView setterview, ArrayList<AITEM> nodes) {
	        super("Preparing "+actionname+"...");
	        this.nodes=nodes;		
	    }

	    protected IStatus run(IProgressMonitor monitor) {				
			try {
				doAction(nodes, monitor);
			} catch (Exception e) {
				Console.error(e);
			}
	        // OK is returned whether or not doAction threw; failures reach only the console.
	        return Status.OK_STATUS;
	    }
	}

}
