/*
 * Drives release notes through the actions the project view uses: exporting a release to CSV,
 * adding a note through the new-note form, merging, archiving, and deleting a note and a release.
 * The actions get a mocked ProjectView whose viewer selection decides what they act on. Mockito
 * construction mocks replace the file and folder dialogs. widgets and button find SWT controls in
 * a form by type and by text.
 */
package cyderix.api.releases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.mockito.MockedConstruction;

import cyderix.api.tree.Project;
import cyderix.remote.StandIn;
import cyderix.views.ProjectView;
import cyderix.views.actions.DeleteRelease;
import cyderix.views.actions.Export;
import cyderix.views.actions.MergeRelease;
import cyderix.views.forms.FrmNewNote;

public class ReleaseNoteTest {

	/** A release whose file does not exist yet, so it starts with no notes. */
	private static ReleaseNote newRelease() throws Exception {
		// The proxy answers exists with false and every other IFile method with null, so the
		// release finds no file to read notes from.
		final IFile missing = (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> method.getName().equals("exists") ? false : null);
		return new ReleaseNote(null, "R1") {
			@Override
			public IFile getFile() {
				return missing;
			}
		};
	}

	@Test
	public void exportWritesOneCsvRowPerDistinctNote() throws Exception {
		ReleaseNote release = newRelease();
		// Two notes share type Scripts and name ASA:LICENSES, so the export keeps only the first
		// of them; its quotes are doubled in CSV, so fee "fix" is written as "fee ""fix""".
		release.addNote(new Note(NoteType.Scripts, "ASA:LICENSES", "fee \"fix\""));
		release.addNote(new Note(NoteType.Scripts, "ASA:LICENSES", "again"));
		release.addNote(new Note(NoteType.TextSettings, "ASA:LICENSES", "label"));
		File f = File.createTempFile("release", ".csv");
		f.deleteOnExit();

		// Export on the release in the project view, the file chosen in its file dialog (a folder dialog is cancelled)
		ProjectView view = mock(ProjectView.class);
		view.viewer = mock(TreeViewer.class);
		when(view.viewer.getSelection()).thenReturn(new StructuredSelection(release));
		// Creating a Shell also creates SWT's default display, which must exist before Export
		// builds its dialogs.
		new Shell();
		// The construction mocks apply only inside this block: each FileDialog returns the temp
		// file's path from open, and each DirectoryDialog returns null.
		try (MockedConstruction<FileDialog> file = mockConstruction(FileDialog.class, (d, context) -> when(d.open()).thenReturn(f.getPath()));
				MockedConstruction<DirectoryDialog> folder = mockConstruction(DirectoryDialog.class)) {
			new Export(view).run();
		}

		// Rows end in CRLF, and the three lines are the header plus one row for each distinct type
		// and name.
		String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\r\n");
		assertEquals(3, lines.length);
		assertEquals("\"Type\",\"Name\",\"Comment\",\"Date\"", lines[0]);
		assertTrue(lines[1].startsWith("\"Scripts\",\"ASA:LICENSES\",\"fee \"\"fix\"\"\","));
		assertTrue(lines[2].startsWith("\"TextSettings\",\"ASA:LICENSES\",\"label\","));
	}

	/** The widgets of a type under a composite, in the order they were made. */
	public static <T> ArrayList<T> widgets(Composite parent, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		// Depth-first in child order; a matching Composite is listed before the matches inside it.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(widgets((Composite) c, type));
		}
		return found;
	}

	/** The button with the given text under a composite. */
	public static Button button(Composite parent, String text) {
		for (Button b : widgets(parent, Button.class))
			if (b.getText().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	@Test
	public void releasesAreMadeGivenNotesMergedArchivedAndDeleted() throws Exception {
		Project p = StandIn.project("REST");
		ReleaseNotes releases = p.getReleaseNotes();
		releases.getChildren();
		for (String name : new String[] { "R1", "R2", "R3" }) { // as New Release makes them
			ReleaseNote r = new ReleaseNote(releases, name);
			releases.add(r);
			r.save();
		}
		// New Release refuses a name already taken
		assertTrue(releases.contains("R2"));
		ReleaseNote[] r = releases.toArray();

		// Without blocking, the test fills the form and presses OK itself: the Combo gets the note
		// type, and the second and third Text fields get the name and the comment.
		FrmNewNote add = new FrmNewNote(new Shell(), r[0]);
		add.setBlockOnOpen(false);
		add.open();
		widgets(add.getShell(), Combo.class).get(0).setText("Scripts");
		ArrayList<Text> texts = widgets(add.getShell(), Text.class);
		texts.get(1).setText("ASA_BUILDING");
		texts.get(2).setText("fee fixed");
		button(add.getShell(), "OK").notifyListeners(SWT.Selection, null);
		// R2 gets a second ASA_BUILDING Scripts note, so the merge shows which comment survives.
		r[1].addNote(new Note(NoteType.ExpressionBuilder, "BLD_AREA_CHECK", ""));
		r[1].addNote(new Note(NoteType.Scripts, "ASA_BUILDING", "again"));
		r[1].save();

		ProjectView view = mock(ProjectView.class);
		view.viewer = mock(TreeViewer.class);
		when(view.getViewer()).thenReturn(view.viewer);
		when(view.viewer.getSelection()).thenReturn(new StructuredSelection(new Object[] { r[0], r[1] }));
		// The merge leaves R1 with two notes: the ExpressionBuilder note and one Scripts note
		// keeping R1's comment "fee fixed", hence the name R1(2). Archiving R3 moves its file to
		// RELEASES/ARCHIVED, so a fresh ReleaseNotes lists only R1.
		new MergeRelease(view).run();
		releases.archive(r[2]);
		ReleaseNote merged = (ReleaseNote) new ReleaseNotes(p).getChildren()[0];
		assertEquals(1, new ReleaseNotes(p).getChildren().length);
		assertEquals("R1(2)", merged.getName());
		assertEquals("fee fixed", merged.getChildByType(NoteType.Scripts).get(0).getComment());
		assertEquals(1, p.getWorkspaceProject().getFolder("RELEASES/ARCHIVED").members().length);

		// a note deleted from its type's group, then the release
		Object entry = ((ReleaseNoteType) merged.getChildren()[1]).getChildren()[0];
		when(view.viewer.getSelection()).thenReturn(new StructuredSelection(entry));
		new DeleteRelease(view).run();
		assertEquals("R1(1)", ((ReleaseNote) new ReleaseNotes(p).getChildren()[0]).getName());
		// Removing R1 leaves nothing for a fresh ReleaseNotes to list.
		releases.remove(r[0]);
		assertEquals(0, new ReleaseNotes(p).getChildren().length);
	}
}
