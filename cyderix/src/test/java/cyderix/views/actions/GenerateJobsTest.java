/*
 * Checks the actions that turn a project's tree into script text. GenerateRecordScript and
 * GenerateTableScript copy generated code to the clipboard for the selected record, ASI or ASIT
 * node. FrmGenerateScripts saves the chosen event scripts and an include script to the server.
 * Projects come from StandIn.project, so their trees are loaded from the server and saved in a
 * temporary folder. Nodes are found by label through child.
 */
package cyderix.views.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import cyderix.api.tree.Project;
import cyderix.api.tree.RecordNode;
import cyderix.remote.Connector;
import cyderix.remote.StandIn;
import cyderix.views.ProjectView;
import cyderix.views.forms.FrmGenerateScripts;

import static cyderix.api.releases.ReleaseNoteTest.button;
import static cyderix.api.tree.ProjectTreeTest.child;

/** Copy record script, copy table script and generate scripts on the tree of a project of the platform stand-in. */
public class GenerateJobsTest {

	/** What the action copies to the clipboard with the node selected in the project view. */
	private static String copied(Action action, ProjectView view, Object node) {
		// The mocked viewer returns the node as the only selected element.
		when(view.viewer.getSelection()).thenReturn(new StructuredSelection(node));
		action.run();
		// The clipboard is read on the current display, which is this thread's, after run has
		// written to it.
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		// Each Clipboard holds a native resource, so it is disposed once read.
		clipboard.dispose();
		return text;
	}

	@Test
	public void recordAndTableScriptsAreCopied() throws Exception {
		// Creates the display on this thread, so the Display.getCurrent call in copied does not
		// return null.
		Display.getDefault();
		Project p = StandIn.project("REST");
		// The path runs from the modules group through module, type and subtype to the category,
		// whose label carries its code in parentheses.
		Object record = child(child(child(child(child(p, "1-Modules"), "Building"), "Residential"), "New"), "NA (BLD_INFO)");
		ProjectView view = mock(ProjectView.class);
		// viewer is a field set on the mock, which lets copied stub its selection.
		view.viewer = mock(TreeViewer.class);
		String script = copied(new GenerateRecordScript(view), view, record);
		// The generated object is named after the category NA, and the record type is its four
		// levels joined by slashes.
		assertTrue(script.contains("NA.RECORD_TYPE = \"Building/Residential/New/NA\";\n"));
		// ASI labels become camel-case member names under the lower-cased group, so Floor Area
		// becomes general.floorArea.
		assertTrue(script.contains("NA.ASI.general.floorArea = \"Floor Area\";\n"));
		assertTrue(script.contains("NA.ASIT.contractors.licenceNumber = \"Licence Number\";\n"));
		String asi = copied(new GenerateTableScript(view), view, child(child(record, "3 - ASI"), "GENERAL"));
		// A table node yields a constructor whose fields read their values by the key
		// ASI::GROUP::label.
		assertTrue(asi.contains("\tthis.name = \"GENERAL\";\n\tthis.fields = {};\n\tthis.fields.floorArea = new Field(expression.getValue(\"ASI::GENERAL::Floor Area\"));\n"));
		String asit = copied(new GenerateTableScript(view), view, child(child(record, "4 - ASIT"), "CONTRACTORS"));
		// ASIT fields are read per row, with rowIndex passed to both getValue and Field.
		assertTrue(asit.contains("\tvar licenceNumber = new Field(expression.getValue(rowIndex,\"ASIT::CONTRACTORS::Licence Number\"),rowIndex);\n"));
	}

	@Test
	public void generateScriptsMakesTheChosenEventScriptsAndTheRecordInclude() throws Exception {
		// HTTP is used here, so the generated scripts are saved over the second transport.
		Project p = StandIn.project("HTTP");
		RecordNode record = (RecordNode) child(child(child(child(child(p, "1-Modules"), "Licenses"), "Business"), "General"), "Application");
		FrmGenerateScripts frm = new FrmGenerateScripts(new Shell(), record);
		frm.setBlockOnOpen(false);
		frm.open();
		// Checkboxes are found by label: the include plus one event, while the other events stay
		// unchecked.
		button(frm.getShell(), "INCLUDE_APPLICATION").setSelection(true);
		button(frm.getShell(), "WorkflowTaskUpdateAfter").setSelection(true);
		button(frm.getShell(), "OK").notifyListeners(SWT.Selection, null);
		Connector c = p.getConnector();
		String include = c.getScriptData("INCLUDE_APPLICATION");
		// The include's object is named after the category in capitals, APPLICATION.
		assertTrue(include.contains("APPLICATION.RECORD_TYPE = \"Licenses/Business/General/Application\";\n"));
		// One empty handler per chosen event is written at the end of the include.
		assertTrue(include.endsWith("APPLICATION.prototype.onWorkflowTaskUpdateAfter = function(){\n}\n"));
		// The event script's code is the event prefix plus the upper-cased record path, and it
		// calls the handler on a lower-case instance.
		assertTrue(c.getScriptData("WTUA:LICENSES/BUSINESS/GENERAL/APPLICATION").contains("\tapplication.onWorkflowTaskUpdateAfter();\n"));
		// the event not chosen is not made, the new scripts are downloaded
		assertEquals(null, c.getModificationUserForScript("ASA:LICENSES/BUSINESS/GENERAL/APPLICATION"));
		// After the save, the new include is also in the workspace SCRIPTS folder.
		assertTrue(p.getWorkspaceProject().getFile("SCRIPTS/INCLUDE_APPLICATION.js").exists());
	}
}
