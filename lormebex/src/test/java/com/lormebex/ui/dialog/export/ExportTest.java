/*
 * Builds a library in a temporary folder before each test, holding a tagged project, a task that
 * is its child, and a plain note whose title contains an ampersand; the library and the shell are
 * closed after each test. The XML tests open ExportProgressDialog without blocking and pump SWT
 * events until its cancel button shows the finishing label, then read the result the way the
 * import wizard does. The wizard-page tests check which ids ExportContentWizardPage selects. The
 * HTML test drives HtmlExportBuilder directly against the template folder on the class path.
 */
package com.lormebex.ui.dialog.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.Messages;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.export.ExportContentWizardPage;
import com.lormebex.ui.export.format.ExportFormat;
import com.lormebex.ui.importing.ImportSelectFileWizardPage;

/**
 * Thoughts exported as XML by the export progress dialog are read back as the import wizard reads
 * them; the HTML export's templates render a thought and the index.
 */
public class ExportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Parent of every dialog and wizard page the tests create; disposed in tearDown.
	 */
	private Shell shell;
	private Thought project;
	private ThoughtTask task;
	private Thought note;

	@Before
	public void setUp() throws Exception {
		shell = new Shell(Display.getDefault());
		DatabaseHelper.createDatabase(folder.newFolder("library").getAbsolutePath(), "pw");
		ThoughtCollection collection = new ThoughtCollection();
		collection.setColName("Home");
		long collectionId = DaoService.getDao(ThoughtCollectionDao.class).insert(collection);
		project = create("Garden", ThoughtType.PROJECT, collectionId);
		// Both tags belong to the project, and the XML test later reads them back as a set.
		DaoService.getDao(TagDao.class).addTags(project.getId(), new HashSet<>(Arrays.asList("home", "outdoor")),
				collectionId);
		task = (ThoughtTask) create("Buy seeds", ThoughtType.TASK, collectionId);
		task.setEstimationValue(1.5f);
		task.setStartDate(new Timestamp(System.currentTimeMillis()));
		// The end date lies one day (86400000 ms) after the start; these values are set after
		// create has already inserted the task, so the update call is what stores them.
		task.setEndDate(new Timestamp(System.currentTimeMillis() + 86400000L));
		DaoService.getDao(ThoughtDao.class).update(task, false);
		// This parent-child row makes the task a sub-thought of the project, which the XML export
		// lists as the project's child and the wizard page adds when the project is chosen.
		ThoughtChild relation = new ThoughtChild();
		relation.setParentId(project.getId());
		relation.setChildId(task.getId());
		DaoService.getDao(ThoughtChildDao.class).insert(relation);
		note = create("Idea & plan", ThoughtType.THOUGHT, collectionId);
	}

	@After
	public void tearDown() {
		shell.dispose();
		H2Connector.getInstance().close();
	}

	private static Thought create(String title, ThoughtType type, long collectionId) {
		Thought thought = ModelHelper.createThought(title, type, collectionId);
		// Every thought gets HTML content and a plain raw text built from its title; for the note
		// the ampersand lands unescaped inside the HTML, and the XML test expects that content
		// back unchanged.
		thought.setContent("<html><body><p>About <b>" + title + "</b></p></body></html>");
		thought.setRawContent("About " + title);
		DaoService.getDao(ThoughtDao.class).insert(thought);
		return thought;
	}

	@Test
	public void xmlExportReadsBackAsTheImportReadsIt() throws Exception {
		File target = folder.newFolder("export");
		// A fixed creation time, stored through update, lets the round trip be checked to the
		// millisecond.
		note.setCreatedDate(Timestamp.valueOf("2024-05-01 10:00:00"));
		DaoService.getDao(ThoughtDao.class).update(note, false);
		List<Long> ids = Arrays.asList(project.getId(), task.getId(), note.getId());
		ExportProgressDialog dialog = new ExportProgressDialog(shell, ExportFormat.XML, target.getAbsolutePath(), ids);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Display display = shell.getDisplay();
		long end = System.currentTimeMillis() + 30000;
		// Waits up to 30 seconds for the cancel button to show this label; readAndDispatch returns
		// false when no event is queued, and sleep then blocks until the next one arrives, so the
		// loop does not spin.
		while (!Messages.MobileSyncDialog_15.equals(dialog.getButton(IDialogConstants.CANCEL_ID).getText())
				&& System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		dialog.close();
		File[] files = target.listFiles();
		// All three thoughts go into a single export file.
		assertEquals(1, files.length);

		ExportContent content = ImportSelectFileWizardPage.readExport(files[0]);
		Map<String, XmlExportThought> byTitle = new HashMap<>();
		for (XmlExportThought thought : content.getExportThoughts()) {
			byTitle.put(thought.getExportThought().getTitle(), thought);
		}
		assertEquals(new HashSet<>(Arrays.asList("Garden", "Buy seeds", "Idea & plan")), byTitle.keySet());
		XmlExportThought garden = byTitle.get("Garden");
		assertEquals(ThoughtType.PROJECT.getValue(), garden.getExportThought().getType());
		// Garden has no parent, so it is a top thought; the task is reached through its exported
		// children.
		assertTrue(garden.isTopParentThought());
		Set<String> tags = new HashSet<>();
		for (Tag tag : garden.getTags()) {
			tags.add(tag.getTagName());
		}
		assertEquals(new HashSet<>(Arrays.asList("home", "outdoor")), tags);
		assertEquals(task.getId(), garden.getExportedChildren().get(0).getChildId());
		XmlExportThought seeds = byTitle.get("Buy seeds");
		assertEquals(1.5f, seeds.getExportThought().getTaskData().getEstimationValue(), 0f);
		assertEquals(note.getContent(), byTitle.get("Idea & plan").getExportThought().getContent());
		assertEquals(note.getCreatedDate().getTime(), byTitle.get("Idea & plan").getExportThought().getCreatedDate().getTime());
	}

	@Test
	public void aFailedXmlExportTellsTheUserAndFinishes() {
		// This target folder is never created, so writing the export fails.
		File gone = new File(folder.getRoot(), "gone");
		ExportProgressDialog dialog = new ExportProgressDialog(shell, ExportFormat.XML, gone.getAbsolutePath(),
				Arrays.asList(note.getId()));
		dialog.setBlockOnOpen(false);
		dialog.open();
		final Display display = shell.getDisplay();
		final boolean[] warned = new boolean[1];
		final boolean[] done = new boolean[1];
		// Every 100 ms the timer closes any shell titled with the warning dialog's title and
		// records that it appeared; it reschedules itself until done is set, so a warning that
		// opens late is still seen.
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell open : display.getShells()) {
					if (Messages.WarningAttachmentDialog_0.equals(open.getText())) {
						warned[0] = true;
						open.close();
					}
				}
				if (!done[0]) {
					display.timerExec(100, this);
				}
			}
		});
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds for both the warning and the finishing button label, so the test
		// also checks that the dialog still finishes after a failure.
		while (!(warned[0] && Messages.MobileSyncDialog_15.equals(dialog.getButton(IDialogConstants.CANCEL_ID).getText()))
				&& System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		done[0] = true;
		dialog.close();
		assertTrue(warned[0]);
		assertTrue(dialog.failed);
	}

	@Test
	public void exportWizardOffersTheChosenThoughtsWithTheirSubThoughts() {
		ExportContentWizardPage chosen = new ExportContentWizardPage(project.getCollectionId(),
				new HashSet<>(Arrays.asList(project.getId())));
		chosen.createControl(shell);
		// Choosing the project also selects its task, listed after it; with an empty choice every
		// thought of the collection is selected, compared as a set so that order does not matter.
		assertEquals(Arrays.asList(project.getId(), task.getId()), chosen.getSelectedIds());
		ExportContentWizardPage all = new ExportContentWizardPage(project.getCollectionId(), new HashSet<Long>());
		all.createControl(shell);
		assertEquals(new HashSet<>(Arrays.asList(project.getId(), task.getId(), note.getId())),
				new HashSet<>(all.getSelectedIds()));
	}

	@Test
	public void exportWizardChecksAChosenSubThought() {
		ExportContentWizardPage page = new ExportContentWizardPage(project.getCollectionId(),
				new HashSet<>(Arrays.asList(task.getId())));
		page.createControl(shell);
		// A task chosen alone is selected without its parent.
		assertEquals(Arrays.asList(task.getId()), page.getSelectedIds());
	}

	@Test
	public void htmlTemplatesRenderThoughtsAndIndex() throws Exception {
		File target = folder.newFolder("html");
		// The thought pages are written into the thoughts subfolder, which is created here before
		// any page is written.
		new File(target, "thoughts").mkdir();
		// File(URI) needs a file: URI, so the templates must sit as a folder on the class path,
		// not inside a jar.
		File templates = new File(getClass().getResource("/exportTemplate/clearThoughts").toURI());
		List<Long> ids = Arrays.asList(project.getId(), task.getId(), note.getId());
		HtmlExportBuilder builder = new HtmlExportBuilder(target, templates);
		for (Long id : ids) {
			// Each thought is written with the full id list, which lets a page link to another
			// exported thought by id, as Garden links to its task.
			builder.writeThought(id, ids);
		}
		File index = builder.writeIndex(3, 0, 0, new JsonExportBuilder(ids).buildJsonThoughts());

		String garden = new String(Files.readAllBytes(new File(target, "thoughts/" + project.getId() + ".html").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(garden.contains("<h1>Garden</h1>"));
		assertTrue(garden.contains("<a href=\"" + task.getId() + ".html\">Buy seeds</a>"));
		String text = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		// The index links into ./thoughts/ and escapes the note's ampersand as &amp;; it also
		// names the project icon's path.
		assertTrue(text.contains("<a href=\"./thoughts/" + note.getId() + ".html\">Idea &amp; plan</a>"));
		assertTrue(text.contains("res/images/projectThought.png"));
	}
}
