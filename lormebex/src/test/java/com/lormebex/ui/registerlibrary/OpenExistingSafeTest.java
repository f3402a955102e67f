/*
 * Checks that the welcome wizard page accepts an existing thought safe only with the right
 * password. It first creates the safe with DatabaseHelper in a temporary folder. It then fills the
 * page's package-visible fields directly and fires its register button, once with a wrong password
 * and once with the right one.
 */
package com.lormebex.ui.registerlibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lormebex.data.database.util.DatabaseHelper;

/**
 * The welcome wizard's "open an existing thought safe" page: the safe's file (as H2 2 writes it)
 * is accepted only with the safe's password.
 */
public class OpenExistingSafeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void safeFileOpensWithItsPasswordOnly() throws Exception {
		String path = folder.newFolder("safe").getAbsolutePath();
		DatabaseHelper.createDatabase(path, "secret1");
		RegisterLibraryWizardPage page = new RegisterLibraryWizardPage("open", "Open", null);
		page.createControl(shell);
		// This is the file name that createDatabase writes in the folder.
		page.pathField.setText(new File(path, "ST-Library.mv.db").getAbsolutePath());
		page.pathSelected = true;

		// The password is typed into libraryNameField.
		page.libraryNameField.setText("wrong");
		// Firing SWT.Selection runs the button's listeners at once, just as a click would.
		page.registerButton.notifyListeners(SWT.Selection, null);
		assertFalse(page.isPageComplete());

		page.libraryNameField.setText("secret1");
		page.registerButton.notifyListeners(SWT.Selection, null);
		assertTrue(page.isPageComplete());
	}
}
