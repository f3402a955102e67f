/*
 * Runs CompressAction on a script file selected in a mocked project view. The file must be
 * rewritten minified, and left as it is when the script does not parse. The project's workspace is
 * a temporary folder reached through StandIn.resource. The project view and the workbench are
 * mocks, and the project is never loaded from the server.
 */
package cyderix.views.actions;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

import com.cyderix.InMemoryPreferences;

import cyderix.api.tree.Project;
import cyderix.api.tree.ScriptNode;
import cyderix.api.util.FileUtil;
import cyderix.remote.Script;
import cyderix.remote.StandIn;
import cyderix.views.CyderixProjectView;

/**
 * Compress of a downloaded script in the project view. It runs with yuicompressor's own Rhino
 * (surefire execution "compress"), without the stand-in's, so the project is not loaded from the server.
 */
public class CompressActionTest {

	@Test
	public void compressKeepsNamesAndDropsCommentsAndSpaceAndLeavesABrokenScript() throws Exception {
		InMemoryPreferences.install();
		// A resource proxy over a fresh temporary folder; its files are plain files on disk.
		final IProject ip = (IProject) StandIn.resource(Files.createTempDirectory("workspace").toFile(), "demo", IProject.class);
		Project p = new Project(StandIn.settings("REST", "")) {
			@Override
			public IProject getWorkspaceProject() {
				return ip;
			}
		};
		// The file the action is expected to rewrite, matching the script code selected below.
		IFile js = ip.getFile("SCRIPTS/WTUA_LICENSE.js");
		CyderixProjectView view = mock(CyderixProjectView.class, RETURNS_DEEP_STUBS);
		when(view.getProject()).thenReturn(p);
		// The selection holds a ScriptNode for WTUA_LICENSE, and the assertions expect the action
		// to act on SCRIPTS/WTUA_LICENSE.js.
		when(view.getViewer().getSelection()).thenReturn(new StructuredSelection(new ScriptNode(p, new Script("WTUA_LICENSE", "", "", ""))));
		// workbench mocks PlatformUI, ResourcesPlugin and the plug-in's images until the try block
		// ends, and closing it restores them.
		try (AutoCloseable workbench = StandIn.workbench(p)) {
			// The SCRIPTS folder must exist before the file is saved into it.
			ip.getFolder("SCRIPTS").create(true, true, null);
			FileUtil.saveFile(js, "// the licence fee\nvar licenceFee = 25 * 4;\naa.print(\"License fee \" + licenceFee);\n", null);
			new CompressAction(view).run();
			// The comment, line breaks and spaces go, while the name licenceFee stays.
			assertEquals("var licenceFee=25*4;aa.print(\"License fee \"+licenceFee);", FileUtil.getFileContent(js));
			FileUtil.saveFile(js, "var fee = ;", null);
			new CompressAction(view).run();
			// A syntax error leaves the file's text exactly as it was saved.
			assertEquals("var fee = ;", FileUtil.getFileContent(js));
		}
	}
}
