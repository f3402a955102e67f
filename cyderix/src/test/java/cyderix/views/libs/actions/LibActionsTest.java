package cyderix.views.libs.actions;

import static cyderix.api.releases.ReleaseNoteTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.cyderix.Activator;

import cyderix.api.tree.Project;
import cyderix.preferences.PreferenceConstants;
import cyderix.remote.Script;
import cyderix.remote.StandIn;
import cyderix.views.LibRoot;
import cyderix.views.LibView;
import cyderix.views.ProjectView;
import cyderix.views.libs.AITEM;
import cyderix.views.libs.Lib;
import stubs.services.Services;

/**
 * An example of the knowledge base (its stand-in) deployed to the project's server. Its compare with the
 * local script opens the compare editor (CompareUI), which cannot be made without the workbench; only the
 * case of an example the project lacks is tried.
 */
public class LibActionsTest {

	/** Whether a notification with the message pops up (the earlier tests' ones go by). */
	private static boolean popsUp(String message) {
		// Waits up to 5 seconds, pumping events.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Display.getCurrent().readAndDispatch();
			for (Shell shell : Display.getCurrent().getShells())
				if (shell.isVisible() && (shell.getStyle() & SWT.TOOL) != 0) {
					String text = widgets(shell, Label.class).get(1).getText();
					// Every notification seen is closed, matching or not, so none is read twice.
					shell.dispose();
					if (text.equals(message))
						return true;
				}
		}
		return false;
	}

	@Test
	public void exampleTheProjectLacksIsNotComparedAndIsDeployedAsAScript() throws Exception {
		// Port 0 picks a free port. The server is stopped in finally even when the test fails.
		Services services = new Services(0);
		try {
			final Project p = StandIn.project("REST");
			// Must be set before LibRoot is made, so the library is read from this server.
			Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_LIB_URL, services.getUrl());
			Lib lib = null;
			for (Object o : new LibRoot().getChildren())
				for (Object l : ((AITEM) o).getChildren())
					if (l.toString().equals("FEE_BY_AREA"))
						lib = (Lib) l;
			final ProjectView projectView = mock(ProjectView.class);
			when(projectView.getProject()).thenReturn(p);
			LibView view = new LibView() {
				@Override
				public ProjectView getProjectView() {
					return projectView;
				}
			};
			ArrayList<AITEM> selected = new ArrayList<AITEM>(Arrays.asList(lib));
			// compared before it is deployed: the project has no such script
			new CompareLib(view).doAction(selected, null);
			assertTrue(popsUp("Lib is not installed"));

			new DeployLib(view).doAction(selected, null);
			assertEquals(lib.getContent().trim(), p.getConnector().getScriptData("FEE_BY_AREA"));
			Script changed = new Script("FEE_BY_AREA", "", "ADMIN", "");
			changed.setScriptText("var x;");
			// The server copy now differs from the library's.
			p.getConnector().saveScript(changed);
			// Deploying again replaces the changed script with the library's content.
			new DeployLib(view).doAction(selected, null);
			assertEquals(lib.getContent().trim(), p.getConnector().getScriptData("FEE_BY_AREA"));
		} finally {
			services.stop();
		}
	}
}
