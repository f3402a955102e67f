/*
 * Drives the import wizard page by page on a CSV file, without opening a dialog. Every page's
 * control is created on the test shell. Typing into the file page's text field runs its
 * validation: a missing file and an XML file that is no export each give their own error, and the
 * CSV file is accepted. getNextPage then leads to the CSV mapping page and on to the overview
 * page. Finally the mapping page's buildContent output is checked field by field.
 */
package com.lormebex.ui.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.Messages;
import com.lormebex.data.model.Tag;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;

/**
 * The import wizard on a CSV file: the file page takes it as CSV, the mapping page turns its lines
 * into thoughts, the overview offers them; a file that is no export is refused.
 */
public class ImportWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void csvLinesBecomeThoughts() throws Exception {
		File csv = folder.newFile("notes.csv");
		// Line one is the header. Line two quotes a title holding a comma and a text holding a
		// line break and doubled quotes. Line three has an empty title.
		Files.write(csv.toPath(), ("Title,Text,Tags,Created\n"
				+ "\"Plant, roses\",\"first line\nsecond \"\"line\"\"\",garden home,2024-05-01\n"
				+ ",no title,,\n").getBytes(StandardCharsets.UTF_8));
		ImportWizard wizard = new ImportWizard();
		// addPages must run before getPages and getPage can return anything.
		wizard.addPages();
		for (IWizardPage page : wizard.getPages()) {
			// Each page needs its control before the file field can be found or validation can
			// show errors.
			page.createControl(shell);
		}
		ImportSelectFileWizardPage filePage = (ImportSelectFileWizardPage) wizard.getPage("importFile");
		Text fileText = find((Composite) filePage.getControl());

		// Setting the text is enough to trigger validation, so each setText here is followed
		// straight away by checks on the page state.
		fileText.setText(new File(folder.getRoot(), "missing.xml").getPath());
		assertFalse(filePage.isPageComplete());
		assertEquals(Messages.ImportSelectFileWizardPage_8, filePage.getErrorMessage());
		File notAnExport = folder.newFile("other.xml");
		Files.write(notAnExport.toPath(), "<list/>".getBytes(StandardCharsets.UTF_8));
		fileText.setText(notAnExport.getPath());
		assertEquals(Messages.ImportWizard_3, filePage.getErrorMessage());

		fileText.setText(csv.getPath());
		assertTrue(filePage.isPageComplete());
		// For a CSV file the page after the file page is the mapping page.
		ImportCsvMappingWizardPage csvPage = (ImportCsvMappingWizardPage) wizard.getNextPage(filePage);
		// Showing the page makes it read the file; the test calls setVisible itself because no
		// dialog does it.
		csvPage.setVisible(true);
		assertTrue(csvPage.isPageComplete());
		ImportContentOverviewWizardPage overviewPage = (ImportContentOverviewWizardPage) wizard.getNextPage(csvPage);
		overviewPage.setVisible(true);
		// Only one thought comes out of the file, and the overview preselects it under id 1.
		assertEquals(Collections.singletonList(1L), overviewPage.getSelectedIds());
		assertTrue(overviewPage.isPageComplete());

		ExportContent content = csvPage.buildContent();
		// Only one thought is built, so the line with an empty title is not imported.
		assertEquals(1, content.getExportThoughts().size());
		XmlExportThought line = content.getExportThoughts().get(0);
		ExportThought thought = line.getExportThought();
		assertEquals("Plant, roses", thought.getTitle());
		assertEquals("first line\nsecond \"line\"", thought.getRawContent());
		// Each line of the raw text becomes its own paragraph, and its quotes are escaped as HTML
		// entities.
		assertEquals("<html><body><p>first line</p><p>second &quot;line&quot;</p></body></html>", thought.getContent());
		// The expected date is parsed with the default time zone, so it matches only if the
		// importer reads the column the same way.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01"), thought.getCreatedDate());
		// The tags column is split at the space, and the tag order is kept.
		assertEquals(Arrays.asList("garden", "home"), Arrays.asList(line.getTags().stream().map(Tag::getTagName).toArray()));
	}

	/**
	 * Returns the first direct child that is a Text. If there is none it throws an AssertionError,
	 * so the test fails with a clear message.
	 */
	private static Text find(Composite parent) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Text) {
				return (Text) control;
			}
		}
		throw new AssertionError("no file field");
	}
}
