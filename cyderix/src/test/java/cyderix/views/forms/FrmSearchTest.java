/*
 * Opens the Find in scripts form for a project loaded from the StandIn server, types words,
 * presses Search and reads back the result tree. The tree is filled while the event loop runs. The
 * helper therefore pumps the display until the placeholder row is gone, for at most ten seconds.
 */
package cyderix.views.forms;

import static cyderix.api.releases.ReleaseNoteTest.button;
import static cyderix.api.releases.ReleaseNoteTest.widgets;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

import cyderix.remote.StandIn;
import cyderix.views.ProjectView;

/** Find in scripts: the agency's scripts whose text holds the words searched, from the platform stand-in. */
public class FrmSearchTest {

	/** The rows the search shows once it is done. */
	private static String search(FrmSearch frm, String words) {
		// The first Text widget is the search box.
		widgets(frm.getShell(), Text.class).get(0).setText(words);
		button(frm.getShell(), "Search").notifyListeners(SWT.MouseDown, new Event());
		Tree tree = widgets(frm.getShell(), Tree.class).get(0);
		// Deadline 10000 ms from now; once it passes, the rows are read as they are.
		long end = System.currentTimeMillis() + 10000;
		// Spins the event loop while the first row still reads Searching ..., sleeping when
		// nothing is queued, so the updates posted to the UI thread can run.
		while (tree.getItem(0).getText().equals("Searching ...") && System.currentTimeMillis() < end)
			if (!Display.getCurrent().readAndDispatch())
				Display.getCurrent().sleep();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < tree.getItemCount(); i++)
			rows.append(tree.getItem(i).getText(0)).append(" ").append(tree.getItem(i).getText(2)).append(";");
		return rows.toString();
	}

	@Test
	public void findsTheScriptsHoldingTheWords() throws Exception {
		ProjectView view = mock(ProjectView.class);
		when(view.getProject()).thenReturn(StandIn.project("REST"));
		// The workbench mocks stay open for the whole life of the form.
		try (AutoCloseable workbench = StandIn.workbench(view.getProject())) {
			FrmSearch frm = new FrmSearch(new Shell(), view);
			frm.setBlockOnOpen(false);
			frm.open();
			assertEquals("ASA:Building/Residential/New/NA ADMIN;INCLUDES_CUSTOM ADMIN;", search(frm, "addDays"));
			// the words are taken as they are, quotes too
			assertEquals("ASA_BUILDING ADMIN;", search(frm, "aa.print(\"Building"));
			// Words with no match produce a single message row.
			assertEquals("No Scripts Found ;", search(frm, "it's not there"));
		}
	}
}
