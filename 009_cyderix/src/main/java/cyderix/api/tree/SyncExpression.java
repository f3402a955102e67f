/*
 * Builds the Expressions category of the synchronization tree by comparing each local expression
 * with the server's REXPRESSION rows for the project's agency. Each expression gets a status from
 * local edits and from the server's REC_DATE, or from a missing server row, and only nodes with a
 * status other than none are kept. Server rows with no local expression become newIncoming nodes.
 * The constructor builds the list once while reporting progress, and later calls only apply the
 * filter.
 */
package cyderix.api.tree;

import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.remote.Expression;
import cyderix.remote.Expressions;
import cyderix.remote.db.Row;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class SyncExpression extends ANode implements INodeFilter{
	private ArrayList<SyncExpressionNode> exps = null;

	private String name;
	Project project;
	private IProgressMonitor monitor;
	/**
	 * none means no filtering, so every kept node is shown.
	 */
	public SyncRoot.SyncStatus filter =  SyncRoot.SyncStatus.none;

	public SyncExpression(Project project, String name,
			IProgressMonitor monitor) throws Exception {
		super(project);
		this.project = project;
		this.name = name;
		this.monitor = monitor;
		getChildren();
	}

	@Override
	public Object[] getChildren() throws Exception {
		if (exps == null) {

			exps = new ArrayList<SyncExpressionNode>();
			Expressions expressions = project.getExpressions();
			// Single quotes in the agency are doubled to fit the SQL string literal, so a'b
			// becomes a''b.
			String sql = "select *  from REXPRESSION where SERV_PROV_CODE='"
					+ String.valueOf(project.getSettings().getAgency()).replace("'", "''") + "'";
			cyderix.remote.db.DataSet data = project.getConnector().execQuery(
					"jetspeed", sql);
			monitor.beginTask("Synchronize expressions", expressions.size());
			for (Expression e : expressions) {
				// Cancelling stops this loop, but the server-only pass below still runs and the
				// partial list is kept.
				if (monitor.isCanceled())
					break;
				monitor.subTask(e.getName());
				SyncExpressionNode n = new SyncExpressionNode(this, e);
				// find dataset expression
				Row remoteexp = data.find("EXPRESSION_NAME", e.getName());
				boolean isServerDirty = false;
				boolean isDeleted = false;
				if (remoteexp != null) {

					String serverdate = remoteexp.get("REC_DATE");
					// The server counts as dirty when the row's REC_DATE text differs from the
					// local creation date.
					isServerDirty = !serverdate.equals(e.getCreationDate());
				} else
					isDeleted = true;
				// A local change gives outgoing, or conflict if the server is also dirty, and a
				// local change with no server row stays outgoing. An unchanged expression becomes
				// incoming if the server is dirty, or deleted if its row is missing.
				if (n.isChanged(project.getWorkspaceProject())) {
					n.setStatus(SyncStatus.outgoing);
					if (isServerDirty)
						n.setStatus(SyncStatus.conflict);
				} else {
					if (isServerDirty)
						n.setStatus(SyncStatus.incoming);
					if (isDeleted)
						n.setStatus(SyncStatus.deleted);
				}
				// Unchanged expressions that are in sync are not added to the tree.
				if (n.getStatus() != SyncStatus.none)
					exps.add(n);
				monitor.worked(1);
			}
			// обработать удаленные новые экспрешены
			for (Row r : data) {
				String name = r.get("EXPRESSION_NAME");
				// A server row with no local expression becomes a stub carrying only the name,
				// creator and date.
				if (expressions.getByName(name) == null) {
					Expression ex = new Expression();
					ex.setName(name);
					ex.setCreatedBy(r.get("REC_FUL_NAM"));
					ex.setCreationDate(r.get("REC_DATE"));
					SyncExpressionNode n = new SyncExpressionNode(this, ex);
					n.setStatus(SyncStatus.newIncoming);
					exps.add(n);
				}
			}
		}
		ArrayList<Object> ret = new ArrayList<Object>();
		for (SyncExpressionNode n : exps) {
			// The inner chain runs only for nodes whose status is not none. The filter none shows
			// all of them, and any other filter needs an exact status match, except that incoming
			// also shows deleted and newIncoming. For example, the outgoing filter hides conflict
			// nodes.
			if (n.getStatus()!=SyncStatus.none) 
			
			if (filter == SyncStatus.none)
				ret.add(n);
			 else if (filter == n.getStatus())
				ret.add(n);
			 		else if (n.getStatus()==SyncStatus.deleted && filter == SyncStatus.incoming){
			 			ret.add(n);
			 		} else if (n.getStatus()==SyncStatus.newIncoming && filter == SyncStatus.incoming){
			 			ret.add(n);
			 		}
				
		}
		 
		return ret.toArray();

	}

	private static Image image;

	@Override
	public Image getImage() {
		if (image == null || image.isDisposed())
			image = com.cyderix.Activator
					.getImageDescriptor("icons/expressionChanged.png")
					.createImage();
		return image;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void filter(SyncStatus stat) {
		this.filter = stat; 
		
	}

}
