/*
 * Builds the list of favourite scripts whose local and server copies differ, with one
 * SyncScriptNode for each. The constructor calls getChildren at once, so the server query and the
 * comparison run a single time under the given monitor. Later calls reuse the cached list and only
 * reapply the status filter.
 */
package cyderix.api.tree;

import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.remote.db.DataSet;
import cyderix.remote.db.Row;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class SyncScript extends ANode implements INodeFilter {

	private ArrayList<SyncScriptNode> scripts = null;

	private String name;
	Project project;
	private SyncStatus filter = SyncStatus.none;
	private IProgressMonitor monitor;

	public SyncScript(Project project, String name, IProgressMonitor monitor)
			throws Exception {
		super(project);
		this.project = project;
		this.name = name;
		this.monitor = monitor;
		this.getChildren();

	}

	@Override
	public Object[] getChildren() throws Exception {
		if (scripts == null) {

			scripts = new ArrayList<SyncScriptNode>();
			Scripts fav = project.getFavouriteScripts();
			monitor.beginTask("Synchronize scripts", fav.size());
			String agency = project.getSettings().getAgency();
			// escape quotes so the agency value stays inside the SQL literal
			String agencyLiteral = agency == null ? null : agency.replace("'", "''");
			DataSet data = project
					.getConnector()
					.execQuery(
							"jetspeed",
							"select distinct(SCRIPT_CODE),SCRIPT_TITLE,REC_DATE, REC_FUL_NAM from REVT_AGENCY_SCRIPT  WHERE  SERV_PROV_CODE='"
									+ agencyLiteral + "'");
			for (Script s : fav) {
				// On cancel the partial list stays cached, since scripts is already non-null and
				// is not rebuilt.
				if (monitor.isCanceled())
					break;
				monitor.subTask(s.getCode());
				Row remoteScript = data.find("SCRIPT_CODE", s.getCode());
				boolean isServerDirty = false;
				boolean isDeleted = false;
				if (remoteScript != null) {
					String serverdate = remoteScript.get("REC_DATE");
					// A script is server-dirty when the row's REC_DATE text differs from its
					// stored modification date; a script with no matching row counts as deleted.
					isServerDirty = !serverdate.equals(s.getModificationDate());
				} else
					isDeleted = true;

				SyncScriptNode n = new SyncScriptNode(this, s);
				// A local change gives outgoing, or conflict if the server also changed, so a
				// local edit of a script missing on the server stays outgoing. Otherwise the
				// script becomes incoming or deleted, and nodes still at none are dropped.
				if (n.isChanged(project.getWorkspaceProject()))
				{
					n.setStatus(SyncStatus.outgoing);
					if (isServerDirty)
						n.setStatus(SyncStatus.conflict);
				}
				else
				{
					if (isServerDirty)
						n.setStatus(SyncStatus.incoming);
					if (isDeleted)
						n.setStatus(SyncStatus.deleted);
				}
				if(n.getStatus() != SyncStatus.none)
				scripts.add(n);

				monitor.worked(1);
			}
		}
		ArrayList<Object> ret = new ArrayList<Object>();
		for (SyncScriptNode n : scripts) {
			if (n.getStatus() != SyncStatus.none)
			{
				// Filter none shows all nodes, and the incoming filter also shows deleted ones.
				if (filter == SyncStatus.none)
					ret.add(n);
				else if (filter == n.getStatus())
					ret.add(n);
				else if(n.getStatus()==SyncStatus.deleted && filter == SyncStatus.incoming)
					ret.add(n);
			}
		}
		return ret.toArray();
	}

	private static Image image;

	@Override
	public Image getImage() {
		// The icon is shared by all instances and rebuilt if it was disposed.
		if (image == null || image.isDisposed())
			image = Activator.getImageDescriptor("icons/scripts.png").createImage();
		return image;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void filter(SyncStatus stat) {
		this.filter = stat;
		
	}

}
