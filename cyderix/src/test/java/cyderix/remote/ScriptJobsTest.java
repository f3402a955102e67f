/*
 * Exercises a Connector against the platform server that StandIn starts, over the REST and HTTP
 * connector types. The tests cover the reads a new project makes and a module reload after a
 * direct database insert. They also cover script runs with and without commit, the create, update
 * and delete cycle of a script, and the refusals for another user's script and for read-only mode.
 * The last test drives the notification template form. Each test builds its own connector through
 * StandIn.connect, and that call starts the shared server on first use.
 */
package cyderix.remote;

import static cyderix.api.releases.ReleaseNoteTest.button;
import static cyderix.api.releases.ReleaseNoteTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import cyderix.api.tree.ScriptNode;
import cyderix.remote.rest.RestConnector;
import cyderix.views.forms.FrmTemplate;

/** The script jobs of a project, driven through the plug-in's connectors against the platform stand-in. */
public class ScriptJobsTest {
	/**
	 * Shared no-op progress monitor passed to every load call; no test cancels or watches
	 * progress.
	 */
	private static final NullProgressMonitor MONITOR = new NullProgressMonitor();

	@Test
	public void newProjectLoadsWhatTheServerHolds() throws Exception {
		// what Project.loadFromServer asks for
		Connector c = StandIn.connect("REST");
		// The views map is keyed by view id, and the test expects view id -1 to map to ASI.
		assertEquals("ASI", c.getViewsMap().get("-1"));
		// Expressions are looked up by name, and this one must come back enabled.
		assertTrue(c.getExpressions(MONITOR).getByName("BLD_AREA_CHECK").isEnabled());
		// Building's first record type is the one whose ASI, ASIT and page flow are checked next.
		RecordType building = c.getModules(MONITOR).getByName("Building").getRecordTypes().get(0);
		assertEquals("GENERAL", building.getASI().get(0).getLabel());
		assertEquals("CONTRACTORS", building.getASIT().get(0).getLabel());
		assertEquals("PF_BLD_NEW", building.getPageFlow().getCode());
		// The modification user is read from the script list itself, with no separate per-script
		// request.
		assertEquals("ADMIN", c.getScripts(MONITOR).getByCode("ASA_BUILDING").getModificationUser());
		// This standard choice maps the event name ApplicationSubmitAfter to its prefix ASA, the
		// same prefix that ASA_BUILDING carries.
		assertEquals("ASA", c.getSTDChoice("EMSE_VARIABLE_BRANCH_PREFIX").get("ApplicationSubmitAfter"));
	}

	@Test
	public void updateModuleReloadsItsEnabledRecordTypes() throws Exception {
		// The HTTP connector is used here, so the module reload is checked over the second
		// transport.
		Connector c = StandIn.connect("HTTP");
		Module m = new Module("Licenses");
		// First load: Licenses has one record type before the insert.
		m.loadFromServer(MONITOR, c);
		assertEquals(1, m.getRecordTypes().size());
		// Bind values in placeholder order: RES_ID then REC_STATUS for the Truck row, then the
		// same pair for the Stall row. Truck is A and Stall is I, so only Truck should add to the
		// count after the reload.
		ArrayList<String> values = new ArrayList<String>(Arrays.asList("2002", "A", "2003", "I"));
		// execUpdate takes the database name, SQL with ? placeholders, and the values bound in
		// order.
		c.execUpdate("jetspeed", "INSERT INTO RRECORD_TYPE(SERV_PROV_CODE, RES_ID, MODULE_NAME, TYPE_GROUP, TYPE, SUB_TYPE, CATEGORY, REC_STATUS)"
			+ " VALUES('DEMO', ?, 'Licenses', 'Licenses', 'Food', 'Truck', 'NA', ?), ('DEMO', ?, 'Licenses', 'Licenses', 'Food', 'Stall', 'NA', ?)", values);
		// The second load uses the same Module object: 1 existing type plus Truck gives 2, which
		// also shows the first load's list is not kept alongside the new one.
		m.loadFromServer(MONITOR, c);
		assertEquals(2, m.getRecordTypes().size());
		// The new type lands at index 1, after the one loaded first.
		assertEquals("Truck", m.getRecordTypes().get(1).getSubType());
	}

	@Test
	public void scriptTestRollsBackAndTestAndCommitKeeps() throws Exception {
		Connector c = StandIn.connect("REST");
		// Script body shared by both runs: it inserts VALUE into the standard choice TEST_RUN
		// through a direct connection, then prints a line that execScript returns as its output.
		String js = "var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);\n"
			+ "conn.createStatement().executeUpdate(\"INSERT INTO RBIZDOMAIN_VALUE(SERV_PROV_CODE, BIZDOMAIN, BIZDOMAIN_VALUE) VALUES('DEMO', 'TEST_RUN', '\" + VALUE + \"')\");\n"
			+ "aa.print('inserted ' + VALUE);";
		// false: the printed text still comes back, but the insert of 'tried' must not remain.
		assertEquals("inserted tried", c.execScript("var VALUE = 'tried';\n" + js, false));
		// true: the insert of 'kept' is committed.
		assertEquals("inserted kept", c.execScript("var VALUE = 'kept';\n" + js, true));
		STDChoice run = c.getSTDChoice("TEST_RUN");
		// Exactly one row proves that the first run left nothing and the second run's row stayed.
		assertEquals(1, run.size());
		assertEquals("kept", run.get(0).getKey());
		// the seeded event script runs its include, read by name on the server
		assertTrue(c.execScript(c.getScriptData("ASA:Building/Residential/New/NA"), false).startsWith("Inspection due "));
	}

	@Test
	public void addCommitGetLatestAndDeleteAScript() throws Exception {
		Connector c = StandIn.connect("HTTP");
		Script s = new Script("ASA_NEW_JOB", "A new script", "ADMIN", "");
		s.setScriptText("aa.print('first');");
		// Each first save of a new code in these tests passes true; the later update uses the
		// one-argument form.
		assertTrue(c.saveScript(s, true).success);
		s.setScriptText("aa.print('second');");
		assertTrue(c.saveScript(s).success);
		// getScriptData returns the body of the last save.
		assertEquals("aa.print('second');", c.getScriptData("ASA_NEW_JOB"));
		// The modification user is ADMIN, the user in the connector's settings.
		assertEquals("ADMIN", c.getModificationUserForScript("ASA_NEW_JOB").getUser());
		// deleteScript takes the Script object from the server list, not a code.
		assertTrue(c.deleteScript(c.getScripts(MONITOR).getByCode("ASA_NEW_JOB")).success);
		// Once the script is deleted, the modification-user lookup gives null.
		assertEquals(null, c.getModificationUserForScript("ASA_NEW_JOB"));
	}

	@Test
	public void compareWithServerReadsTheServerCopy() throws Exception {
		Connector c = StandIn.connect("REST");
		// The node's parent is null, and getServerContent reads through the connector passed to
		// it.
		ScriptNode n = new ScriptNode(null, c.getScripts(MONITOR).getByCode("WTUA_LICENSE"));
		// WTUA_LICENSE belongs to CLERK, so ADMIN can read another user's script.
		assertEquals("var fee = 25 * 4;\naa.print(\"License fee \" + fee);", n.getServerContent(c));
	}

	@Test
	public void anotherUsersScriptIsNotDeleted() throws Exception {
		// The same refusal is checked on each connector type.
		for (String type : new String[] { "REST", "HTTP" }) {
			Connector c = StandIn.connect(type);
			try {
				// WTUA_LICENSE belongs to CLERK while the settings log in as ADMIN, so the delete
				// must throw.
				c.deleteScript(c.getScripts(MONITOR).getByCode("WTUA_LICENSE"));
				fail(type + " deleted a script of CLERK");
			} catch (java.io.IOException e) {
				// Only the start of the message is compared.
				assertTrue(e.getMessage().startsWith("You are not the owner"));
			}
		}
	}

	@Test
	public void readOnlyProjectCommitsNothing() throws Exception {
		// Built directly rather than through connect, so that readOnly:true reaches the settings
		// JSON.
		Connector c = new RestConnector(StandIn.settings("REST", "readOnly:true"));
		try {
			// Even an existing code is refused, with an IOException carrying the exact message
			// below.
			c.saveScript(new Script("ASA_BUILDING", "", "ADMIN", ""));
			fail("a read-only project committed a script");
		} catch (java.io.IOException e) {
			assertEquals("Connot perform this operation in Read only mode", e.getMessage());
		}
	}

	@Test
	public void notificationTemplateIsShownReadOnlyAndANewOneSaved() throws Exception {
		Connector c = StandIn.connect("HTTP");
		// Notification Templates: the template chosen, read-only
		FrmTemplate frm = new FrmTemplate(new Shell(), "PERMIT_ISSUED", c);
		// Not blocking lets open return, so the test can read and drive the widgets on its own
		// thread.
		frm.setBlockOnOpen(false);
		frm.open();
		// Text widgets come in creation order; index 2 holds the e-mail subject, as the later
		// check on getEmailSubject shows.
		ArrayList<Text> fields = widgets(frm.getShell(), Text.class);
		assertEquals("Your permit $$altID$$ is issued", fields.get(2).getText());
		// A template that already exists is shown read-only.
		assertFalse(fields.get(2).getEditable());
		// New Notification Template: an empty form whose OK saves the template
		frm = new FrmTemplate(new Shell(), null, c);
		frm.setBlockOnOpen(false);
		frm.open();
		fields = widgets(frm.getShell(), Text.class);
		// Field 0 takes the template name and field 2 the subject.
		fields.get(0).setText("PERMIT_REFUSED");
		fields.get(2).setText("Permit \"$$altID$$\" refused");
		// Firing Selection on OK runs its listeners directly, with no real click.
		button(frm.getShell(), "OK").notifyListeners(SWT.Selection, null);
		assertTrue(c.getTemplateNames().contains("PERMIT_REFUSED"));
		// The quotes in the subject come back unchanged after the save.
		assertEquals("Permit \"$$altID$$\" refused", c.getTemplate("PERMIT_REFUSED").getEmailSubject());
	}
}
