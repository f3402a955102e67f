/*
 * Walks the synchronize flow end to end. Four scripts are created on the server and added as
 * favourites, then each is changed locally, on the server, on both sides, or deleted.
 * Project.synchronize must sort them into outgoing, incoming, conflict and deleted. The
 * conflicting node then feeds the compare actions, which supply the right-hand side from the
 * workspace, the server or a second project. MarkAsMerged followed by a commit must bring that
 * node back to no status. Each step relies on the files and server state the previous step left.
 */
package cyderix.views.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.junit.Test;

import cyderix.api.tree.INode;
import cyderix.api.tree.Project;
import cyderix.api.tree.SyncRoot;
import cyderix.api.tree.SyncRoot.SyncStatus;
import cyderix.api.tree.SyncScriptNode;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.Script;
import cyderix.remote.StandIn;
import cyderix.views.SynchronizeView;

/** The synchronize view's comparison, compare with local / server / another server, and mark as merged, against the platform stand-in. */
public class SyncJobsTest {
	/**
	 * Shared no-op progress monitor for the synchronize calls.
	 */
	private static final NullProgressMonitor MONITOR = new NullProgressMonitor();

	private static String text(Object element) throws Exception {
		// Compare inputs are read as UTF-8 text through IStreamContentAccessor.
		return IOUtils.toString(((IStreamContentAccessor) element).getContents(), "UTF-8");
	}

	@Test
	public void synchronizeComparesDownloadedScriptsWithTheServer() throws Exception {
		Connector c = StandIn.connect("REST");
		// One code per status the comparison is expected to report.
		String[] codes = { "SYNC_LOCAL", "SYNC_SERVER", "SYNC_BOTH", "SYNC_GONE" };
		for (String code : codes) {
			Script s = new Script(code, code, "ADMIN", "");
			s.setScriptText("aa.print('" + code + "');");
			assertTrue(c.saveScript(s, true).success);
		}
		// The project is created after the scripts exist, so its load includes them.
		Project p = StandIn.project("REST");
		IProject ip = p.getWorkspaceProject();
		for (String code : codes)
			p.addToFavorite(p.getScripts().getByCode(code), false);
		assertEquals("There is no Changes between your project and the server", p.synchronize(MONITOR).getChildren()[0]);

		// Local edits to two files; SYNC_BOTH is also changed on the server below, which makes it
		// a conflict.
		FileUtil.saveFile(ip.getFile("SCRIPTS/SYNC_LOCAL.js"), "aa.print('local');", null);
		FileUtil.saveFile(ip.getFile("SCRIPTS/SYNC_BOTH.js"), "aa.print('local');", null);
		Thread.sleep(1000); // the server dates its changes to the second
		for (String code : new String[] { "SYNC_SERVER", "SYNC_BOTH" }) {
			Script s = new Script(code, code, "ADMIN", "");
			s.setScriptText("aa.print('server');");
			assertTrue(c.saveScript(s).success);
		}
		// Deleted on the server while its local copy stays, which gives the deleted status.
		c.deleteScript(p.getScripts().getByCode("SYNC_GONE"));

		SyncRoot root = p.synchronize(MONITOR);
		HashMap<String, SyncScriptNode> nodes = new HashMap<String, SyncScriptNode>();
		// Script nodes sit one level below each group child of the root, and the map keys them by
		// their label, the code.
		for (Object o : root.getChildren())
			for (Object n : ((INode) o).getChildren())
				if (n instanceof SyncScriptNode)
					nodes.put(n.toString(), (SyncScriptNode) n);
		assertEquals(SyncStatus.outgoing, nodes.get("SYNC_LOCAL").getStatus());
		assertEquals(SyncStatus.incoming, nodes.get("SYNC_SERVER").getStatus());
		assertEquals(SyncStatus.conflict, nodes.get("SYNC_BOTH").getStatus());
		assertEquals(SyncStatus.deleted, nodes.get("SYNC_GONE").getStatus());
		// filter changes what getChildren returns: the first group then holds 2 of the 4 nodes.
		root.filter(SyncStatus.incoming);
		assertEquals(2, ((INode) root.getChildren()[0]).getChildren().length);

		SyncScriptNode both = nodes.get("SYNC_BOTH");
		// A spy keeps the view's real methods while getProject is stubbed to the test's project.
		SynchronizeView view = spy(new SynchronizeView());
		doReturn(p).when(view).getProject();
		// For SYNC_BOTH, CompareWithLocal's right side holds the text first saved, 'SYNC_BOTH',
		// not the later local or server edit.
		assertEquals("aa.print('SYNC_BOTH');", text(new CompareWithLocal(view).getRightFile(ip, both)));
		// CompareWithServer's right side is the current server text.
		assertEquals("aa.print('server');", text(new CompareWithServer(view).getRightFile(ip, both)));
		// A second project over HTTP on the same server serves as the other server, so it sees the
		// same server text.
		Project other = StandIn.project("HTTP");
		CompareWithOtherServer withOther = new CompareWithOtherServer(view, other);
		assertEquals("aa.print('server');", text(withOther.getRightFile(ip, both)));
		// The right label puts the other project's name, demo, before the file name.
		assertEquals("demo: SYNC_BOTH.js", withOther.getRightLabel("SYNC_BOTH.js"));

		view.viewer = mock(TreeViewer.class);
		when(view.viewer.getSelection()).thenReturn(new StructuredSelection(both));
		// MarkAsMerged acts on the selection and refreshes that node in the viewer.
		new MarkAsMerged(view).run();
		assertTrue(both.isMarkedAsMerged());
		verify(view.viewer).refresh(both);
		// the merged file committed, the node has nothing left to synchronize
		assertTrue(both.commit(ip, c, false, "").success);
		// After onActionComplete, both the status and the server-dirty flag are clear.
		view.onActionComplete(null, both);
		assertEquals(SyncStatus.none, both.getStatus());
		assertFalse(both.isServerDirty());
	}
}
