/*
 * Checks that LocalFileTreeViewerComposite, given a path, selects it and reports the selection's
 * folder: for a file its parent directory, for a directory itself. It runs on a temporary tree
 * made for the test and removed in finally, deepest entry first, because File.delete does not
 * remove a non-empty directory.
 */
package org.zendarex.develop.plugin.swt.treeViewer.localFileTree;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The local file tree: a path given is opened and selected; the selection's folder is read back. */
public class LocalFileTreeTest {

	@Test
	public void selectsAPathAndGivesItsFolder() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		File dir = Files.createTempDirectory("zx-tree").toFile();
		File sub = new File(dir, "sub");
		File file = new File(sub, "a.sql");
		try {
			sub.mkdir();
			Files.write(file.toPath(), "SELECT 1".getBytes());
			LocalFileTreeViewerComposite tree = new LocalFileTreeViewerComposite(shell, SWT.NONE, false);
			tree.setInput();
			tree.setSelectionPath(file.getPath());
			assertEquals(sub.getPath(), tree.getSelectionPath());
			tree.setSelectionPath(dir.getPath());
			assertEquals(dir.getPath(), tree.getSelectionPath());
		} finally {
			shell.dispose();
			file.delete();
			sub.delete();
			dir.delete();
		}
	}
}
