/*
 * Listens for workspace resource changes and passes edited .js files to the ProjectView given at
 * construction. resourceChanged reacts only to POST_CHANGE events and walks their delta tree with
 * the inner DeltaPrinter visitor. That visitor calls the shared projectView's onResourceChange for
 * each changed resource whose extension is js.
 */
package cyderix;

import cyderix.views.ProjectView;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;

public class ResourceChange implements IResourceChangeListener {

	private ProjectView projectView;
	
	public ResourceChange(ProjectView projectView)
	{
		this.projectView = projectView;
	}

	public void resourceChanged(IResourceChangeEvent event) {
		try {
    		if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
    			System.out.println("Resources have changed.");
    			// Any exception from the walk is caught below and printed, so one failing visit
    			// does not reach the workspace notifier.
    			event.getDelta().accept(new DeltaPrinter());
    		}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	
	class DeltaPrinter implements IResourceDeltaVisitor {
    		public boolean visit(IResourceDelta delta) {
    			IResource res = delta.getResource();
 
    			// only interested in changed files
 				if (delta.getKind() == IResourceDelta.CHANGED) {
   
 					String ext = res.getFileExtension();
 					
    				// Matching ignores case, so JS also matches; getFileExtension returns null for
    				// resources without an extension, and equalsIgnoreCase(null) is false.
    				if ("js".equalsIgnoreCase(ext)) 
    				{ 
    					System.out.println("file " + res.getFullPath() + " changed");
    					projectView.onResourceChange(res);
    				}
    			} 
				
    			// Returning true also for non-matching resources lets the visitor descend into
    			// folders, so files inside them are reached.
    			return true;
    		}
    	}
}
