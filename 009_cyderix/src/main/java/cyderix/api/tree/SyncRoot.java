/*
 * Root of the synchronization tree. The constructor builds the Scripts and Expressions categories
 * right away, so their server comparison runs under the given monitor. getChildren returns only
 * categories that have visible children. When none do, it returns a single message string worded
 * by the current filter. filter passes the status on to the categories that implement INodeFilter.
 */
package cyderix.api.tree;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class SyncRoot extends ANode {
	private Project p;
	private IProgressMonitor monitor;
	private Object[] children = null;
	/**
	 * newIncoming marks items that exist only on the server.
	 */
	public enum SyncStatus {incoming,outgoing, conflict, deleted,none,newIncoming};
	private  SyncStatus filter = SyncStatus.none;

	public SyncRoot(Project p, IProgressMonitor monitor) throws Exception {
		super(null);

		this.p = p;
		this.monitor = monitor;
		getChildren();
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (this.children == null) {
			// Both categories are created once, and each builds its own list when it is
			// constructed.
			children = new Object[] {
					new SyncScript(p, "Scripts (Downloaded only)", monitor),
					new SyncExpression(p, "Expressions", monitor) };
		}
		// check for empty categories
		ArrayList<Object> ret = new ArrayList<Object>();
		for (Object o : children) {
			ANode a = (ANode) o;
			if (a.getChildren().length > 0)
				ret.add(a);

		}
		// For example, with the filter set to conflict the message reads "There is no conflicts
		// between your project and the server".
		if (ret.isEmpty()){
			String filterText = "changes";
			switch (filter){
				case incoming : filterText = "Incoming changes";
				break;
				case outgoing : filterText = "Outgoing changes";
				break;
				case conflict : filterText = "conflicts";
				break;
				case none  : filterText = "Changes";
				break;
				default: filterText = "Changes";
			
			}
			ret.add("There is no "+filterText+" between your project and the server");
		}
		return ret.toArray();
	}

	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages()
				.getImage("IMG_OBJ_FOLDER");
	}

	@Override
	public Project getProject() {
		return p;
	}

	@Override
	public String getName() {
		return "root";
	}

	/**
	 * The filter is stored even before the children exist, but it is passed on only to categories
	 * that are already built.
	 */
	public void filter(SyncStatus stat) {
		this.filter = stat;
		if (children!=null)
			for (Object o : children){
		if (o instanceof INodeFilter){
			INodeFilter nf = (INodeFilter) o;
			nf.filter(stat);
			
		}
	}

	}

}
