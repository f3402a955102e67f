/*
 * Loads a project from StandIn and walks the project view's tree by node label, from the modules
 * down to a record type, its ASI fields, events, page flow and scripts. A second test edits an
 * expression file locally and checks that override and update writes the server's text back. Both
 * tests schedule their loader as an Eclipse job and join it, so the assertions see the finished
 * work.
 */
package cyderix.api.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.util.FileUtil;
import cyderix.remote.StandIn;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.project.loader.ProjectLoader;
import cyderix.remote.project.loader.ProjectOverrider;
import cyderix.views.ProjectView;

/** The project view's tree of a project loaded from the platform stand-in, its refresh, and override and update. */
public class ProjectTreeTest {

	/** The child of a tree node that shows the given name. */
	public static Object child(Object parent, String name) throws Exception {
		// Matches on toString, the label the tree shows; the first of equal labels wins, and no
		// match fails the test naming the parent.
		for (Object o : ((INode) parent).getChildren())
			if (o.toString().equals(name))
				return o;
		throw new AssertionError(name + " not under " + parent);
	}

	@Test
	public void refreshedProjectShowsRecordTypesPageFlowsAndDownloadedScripts() throws Exception {
		Project p = StandIn.project("REST");
		p.addToFavorite(p.getScripts().getByCode("ASA:Building/Residential/New/NA"), false);
		// Refresh reads the project again from its workspace files
		ProjectFactory.getLoadedProjects().put("demo", p);
		ProjectLoader refresh = new ProjectLoader("Loading Project", p.getWorkspaceProject());
		refresh.schedule();
		refresh.join();
		assertSame(p, refresh.getProject());

		Object record = child(child(child(child(child(p, "1-Modules"), "Building"), "Residential"), "New"), "NA (BLD_INFO)");
		// The first child of the Floor Area field is the expression attached to it.
		assertEquals("BLD_AREA_CHECK", ((INode) child(child(child(record, "3 - ASI"), "GENERAL"), "Floor Area")).getChildren()[0].toString());
		Object event = child(child(record, "1 - Events"), "ASA (ApplicationSubmitAfter)");
		// the downloaded script shows the script it includes, downloaded with it
		child(child(event, "ASA:Building/Residential/New/NA"), "INCLUDES_CUSTOM");
		child(child(child(child(p, "2-Scripts"), "ASA (ApplicationSubmitAfter)"), "NA"), "ASA:Building/Residential/New/NA");
		Object page = child(child(child(record, "2 - Page Flow (PF_BLD_NEW)"), "1 - Applicant"), "Contact");
		child(child(page, "1-On Load"), "ACA_ONLOAD_CONTACT");
		assertEquals(0, ((INode) child(child(child(record, "2 - Page Flow (PF_BLD_NEW)"), "1 - Applicant"), "Address")).getChildren().length);
	}

	@Test
	public void overrideAndUpdateReplacesLocalExpressionsWithTheServerCopy() throws Exception {
		Project p = StandIn.project("HTTP");
		IFile js = p.getWorkspaceProject().getFile("EXPRESSIONS/BLD_AREA_CHECK.js");
		FileUtil.saveFile(js, "// edited locally", null);
		ProjectView view = mock(ProjectView.class);
		when(view.hasProject()).thenReturn(true);
		when(view.getProject()).thenReturn(p);
		ProjectOverrider override = new ProjectOverrider("Overriding Project", view, new OverrideOptions(3));
		override.schedule();
		override.join();
		// Both the server's expression text and a fixed prefix are checked, so a file that still
		// holds the local edit fails; "var area = " is 11 characters, hence substring(0, 11).
		assertEquals(p.getExpressions().getByName("BLD_AREA_CHECK").getScriptText(), FileUtil.getFileContent(js));
		assertEquals("var area = ", FileUtil.getFileContent(js).substring(0, 11));
	}
}
