/*
 * Opens each properties dialog without blocking, on a project loaded from the StandIn server, and
 * compares the Text widgets it shows with what the server held. The project dialog is also driven:
 * a new login and password, confirmed with OK, must update the settings and the conf file. The
 * connector type and BIZ address must stay, and a later save must be recorded under the new user.
 * The script dialog's message must follow whether the local file still matches the server.
 */
package cyderix.views.forms;

import static cyderix.api.releases.ReleaseNoteTest.button;
import static cyderix.api.releases.ReleaseNoteTest.widgets;
import static cyderix.api.tree.ProjectTreeTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import cyderix.api.tree.ExpressionNode;
import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.api.tree.ScriptNode;
import cyderix.api.util.FileUtil;
import cyderix.remote.Script;
import cyderix.remote.StandIn;
import cyderix.remote.rest.RestConnector;

/** The properties dialogs of a project, a script, an expression and a record type of a project of the platform stand-in. */
public class PropertiesDialogsTest {

	/** The texts the dialog shows, opened as the Properties action opens it. */
	private static ArrayList<String> shown(TitleAreaDialog dialog) {
		// A non-blocking open returns at once, so the texts can be read right after.
		dialog.setBlockOnOpen(false);
		dialog.open();
		ArrayList<String> texts = new ArrayList<String>();
		// Texts come in creation order, so the assertions index them by the form's field layout.
		for (Text t : widgets(dialog.getShell(), Text.class))
			texts.add(t.getText());
		return texts;
	}

	@Test
	public void projectPropertiesChangeTheLoginAndKeepTheRest() throws Exception {
		Project p = StandIn.project("REST");
		FrmProject frm = new FrmProject(new Shell(), p);
		ArrayList<String> texts = shown(frm);
		// Field 3 shows the user; field 4, set below, takes the password.
		assertEquals("ADMIN", texts.get(3));
		// the BIZ server's address, as the server reports it
		assertEquals(StandIn.url().replaceAll("/$", " (127.0.0.1)"), texts.get(5));
		ArrayList<Text> fields = widgets(frm.getShell(), Text.class);
		fields.get(3).setText("CLERK");
		fields.get(4).setText("clerk");
		// OK applies the new login to the project settings.
		button(frm.getShell(), "OK").notifyListeners(SWT.Selection, null);
		assertEquals("CLERK", p.getSettings().getUser());
		// the settings the form does not show stay: the project still talks REST to its BIZ server
		assertTrue(p.getConnector() instanceof RestConnector);
		// getBizurl still holds the URL with its slash, not the displayed form.
		assertEquals(StandIn.url(), p.getSettings().getBizurl());
		// The saved conf/conf.aap still records REST as the connector type.
		assertTrue(FileUtil.getFileContent(p.getWorkspaceProject().getFile("conf/conf.aap")).contains("\"connectorType\": \"REST\""));
		Script s = new Script("PROPS_BY_CLERK", "", "", "");
		s.setScriptText("aa.print(1);");
		assertTrue(p.getConnector().saveScript(s, true).success);
		// The server records the new user, CLERK, as the modifier of the script saved after the
		// change.
		assertEquals("CLERK", p.getConnector().getModificationUserForScript("PROPS_BY_CLERK").getUser());
	}

	@Test
	public void scriptExpressionAndRecordPropertiesShowWhatWasLoaded() throws Exception {
		Project p = StandIn.project("HTTP");
		// Once WTUA_LICENSE is a favourite it appears under 2-Scripts, 3-Others, where child finds
		// it.
		p.addToFavorite(p.getScripts().getByCode("WTUA_LICENSE"), false);
		ScriptNode script = (ScriptNode) child(child(child(p, "2-Scripts"), "3-Others"), "WTUA_LICENSE");
		FrmScriptProperties frm = new FrmScriptProperties(new Shell(), script);
		// The first five texts are the code, the description, the owner CLERK, the modification
		// time and the code again.
		assertEquals("[WTUA_LICENSE, Workflow task updated: License, CLERK, 2026-12-01 08:05:00, WTUA_LICENSE]", shown(frm).subList(0, 5).toString());
		// The local copy matches the server, so the dialog reports the latest version.
		assertEquals("This is the latest version", frm.getMessage());
		// Overwriting the local file changes the message of a newly opened dialog.
		FileUtil.saveFile(p.getWorkspaceProject().getFile("SCRIPTS/WTUA_LICENSE.js"), "var fee = 0;", null);
		frm = new FrmScriptProperties(new Shell(), script);
		shown(frm);
		assertEquals("You dont have the latest version of this Script", frm.getMessage());

		RecordNode record = (RecordNode) child(child(child(child(child(p, "1-Modules"), "Building"), "Residential"), "New"), "NA (BLD_INFO)");
		// The expression sits under the ASI group's field Floor Area.
		ExpressionNode exp = (ExpressionNode) child(child(child(child(record, "3 - ASI"), "GENERAL"), "Floor Area"), "BLD_AREA_CHECK");
		assertEquals("[1, Active, BLD_AREA_CHECK, BLD_INFO, Manual, CE, 1, ASI, , onChange Floor Area, ADMIN, 2026-11-05 10:00:00]",
				shown(new FrmExpression(new Shell(), exp)).subList(0, 12).toString());
		// The record type's texts start with its id and name, then the module and the four type
		// levels.
		assertEquals("[1001, New Residential Building, Building, Building, Residential, New, NA, FEE_BLD, WF_BLD_NEW, DEMO, , BLD_INFO]",
				shown(new FrmRecord(new Shell(), record.getRecordType())).subList(0, 12).toString());
	}
}
