/*
 * Runs a project script through the Cyderix Script launch on StandIn, with an include list, and
 * checks that a missing include is reported. The script inserts a row through a connection, and
 * the transaction-commit preference keeps that row. The last assertion reads the row back through
 * the project's connector.
 */
package cyderix.debug.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.Test;

import com.cyderix.Activator;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.preferences.PreferenceConstants;
import cyderix.remote.StandIn;

/** The "Cyderix Script" launch: a script of a project run on the platform stand-in with its includes. */
public class ScriptDebugTest {

	/**
	 * Mocks only the script and includepath attributes; any other attribute gets Mockito's default
	 * answer.
	 */
	private static ILaunchConfiguration launch(String script, String... includes) throws Exception {
		ILaunchConfiguration config = mock(ILaunchConfiguration.class);
		when(config.getAttribute("script", (String) null)).thenReturn(script);
		when(config.getAttribute("includepath", (List<String>) null)).thenReturn(Arrays.asList(includes));
		return config;
	}

	@Test
	public void launchRunsTheScriptAfterItsIncludes() throws Exception {
		Project p = StandIn.project("HTTP");
		ProjectFactory.getLoadedProjects().put("demo", p);
		p.addToFavorite(p.getScripts().getByCode("INCLUDES_CUSTOM"), false);
		// The inserted value calls addDays, which the script itself does not define, so the run
		// depends on the include being loaded first.
		FileUtil.saveFile(p.getWorkspaceProject().getFile("SCRIPTS/DEBUG_MAIN.js"),
				"var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);\n"
						+ "conn.createStatement().executeUpdate(\"INSERT INTO RBIZDOMAIN_VALUE(SERV_PROV_CODE, BIZDOMAIN, BIZDOMAIN_VALUE) VALUES('DEMO', 'DEBUG_RUN', '\" + addDays(new Date(0), 2).getTime() + \"')\");",
				null);
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.P_SCRIPT_TEST_TRANSACTION_COMMIT, true);
		try (AutoCloseable workbench = StandIn.workbench(p)) {
			new CyderixLocalLaunchDelegate().launch(launch("/demo/SCRIPTS/DEBUG_MAIN.js", "/demo/SCRIPTS/INCLUDES_CUSTOM.js"), "run", null, new NullProgressMonitor());
			// A null family makes join wait for every job, so the launched run has finished before
			// the next step.
			Job.getJobManager().join(null, null);
			try {
				new ScriptDebug().debug(launch("/demo/SCRIPTS/DEBUG_MAIN.js", "/demo/SCRIPTS/INCLUDE_NONE.js"), null);
				fail("a missing include was not told");
			} catch (Exception e) {
				assertEquals("Script /demo/SCRIPTS/INCLUDE_NONE.js does not exists in demo", e.getMessage());
			}
		}
		// 2 × 86,400,000 ms after Date(0) gives the stored value, read back after the workbench is
		// closed.
		assertEquals("172800000", p.getConnector().getSTDChoice("DEBUG_RUN").get(0).getKey());
	}
}
