/*
 * Calls the engine's private script and expression checks by reflection, as its polling loop
 * would, against a project on StandIn. Between the polls, two users save and delete scripts. The
 * engine's output stream is swapped for one that records only the lines about this test's scripts
 * and expressions, and the first test counts and matches those lines. The second test empties each
 * snapshot file and checks that running the check writes the file again.
 */
package cyderix.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.junit.Test;

import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.Script;
import cyderix.remote.StandIn;
import cyderix.remote.rest.RestConnector;

/** The notification engine's check for scripts changed on the server by others, against the platform stand-in. */
public class NotificationEngineTest {

	@Test
	public void checkReportsScriptsAddedChangedAndDeletedSinceTheLastCheck() throws Exception {
		Project p = StandIn.project("REST");
		Connector admin = p.getConnector();
		// A second user, so changes show as made by someone other than the project's own user.
		Connector clerk = new RestConnector(StandIn.settings("REST", "user:'CLERK',password:'clerk'"));
		Script mine = new Script("NOTIFY_MINE", "", "ADMIN", "");
		mine.setScriptText("aa.print(1);");
		assertTrue(admin.saveScript(mine, true).success);
		Script gone = new Script("NOTIFY_GONE", "", "CLERK", "");
		gone.setScriptText("aa.print(2);");
		assertTrue(clerk.saveScript(gone, true).success);

		// made without its constructor, which registers its console with the workbench's console manager
		NotificationEngine engine = mock(NotificationEngine.class, CALLS_REAL_METHODS);
		final ArrayList<String> lines = new ArrayList<String>();
		Field out = NotificationEngine.class.getDeclaredField("out");
		out.setAccessible(true);
		out.set(engine, new MessageConsoleStream(new MessageConsole("test", null)) {
			@Override
			public void println(String message) {
				// Only lines about the NOTIFY_ scripts, or lines starting with EXPRESSION, are
				// recorded, so other content on the server cannot change the counts.
				if (message.contains("NOTIFY_") || message.startsWith("EXPRESSION"))
					lines.add(message);
			}
		});
		// each poll of the engine's loop: the first one keeps what the server holds
		Method[] checks = { NotificationEngine.class.getDeclaredMethod("handleScriptNotifications", Project.class, IProject.class, Connector.class),
				NotificationEngine.class.getDeclaredMethod("handleExpressionsNotifications", Project.class, IProject.class, Connector.class) };
		for (Method m : checks) {
			// Access is set once here; the second loop reuses the same Method objects.
			m.setAccessible(true);
			m.invoke(engine, p, p.getWorkspaceProject(), admin);
		}
		// The first poll records what the server holds and reports nothing.
		assertEquals(0, lines.size());

		Thread.sleep(1000); // the server dates its changes to the second
		mine.setScriptText("aa.print(3);");
		// One change, one addition and one deletion by the second user, each expected to show as
		// one line in the next poll.
		assertTrue(clerk.saveScript(mine).success);
		Script added = new Script("NOTIFY_NEW", "", "CLERK", "");
		added.setScriptText("aa.print(4);");
		assertTrue(clerk.saveScript(added, true).success);
		clerk.deleteScript(gone);
		for (Method m : checks)
			m.invoke(engine, p, p.getWorkspaceProject(), admin);
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).matches("SCRIPT\tMODIF\t2\\d{3}-.*\tCLERK\tNOTIFY_MINE"));
		assertTrue(lines.get(1), lines.get(1).matches("SCRIPT\tADD\t2\\d{3}-.*\tCLERK\tNOTIFY_NEW"));
		// Lines are tab-separated (kind, action, date, user, name), and a deletion carries an
		// empty date.
		assertEquals("SCRIPT\tDELETE\t\tCLERK\tNOTIFY_GONE", lines.get(2));
		// with "only if someone else changes mine" (the default), only the change of ADMIN's script pops up
		assertEquals(1, engine.count);
	}

	@Test
	public void checkRebuildsAnEmptySnapshot() throws Exception {
		Project p = StandIn.project("REST");
		NotificationEngine engine = mock(NotificationEngine.class, CALLS_REAL_METHODS);
		String[][] checks = { { "handleScriptNotifications", "/conf/scriptNotification.aap" },
				{ "handleExpressionsNotifications", "/conf/expressionNotification.aap" } };
		for (String[] check : checks) {
			IFile snapshot = p.getWorkspaceProject().getFile(check[1]);
			FileUtil.saveFile(snapshot, "", null);
			Method m = NotificationEngine.class.getDeclaredMethod(check[0], Project.class, IProject.class, Connector.class);
			m.setAccessible(true);
			m.invoke(engine, p, p.getWorkspaceProject(), p.getConnector());
			// The check must leave the emptied snapshot file non-empty again.
			assertTrue(check[1], FileUtil.getFileContent(snapshot).length() > 0);
		}
	}
}
