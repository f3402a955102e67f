/*
 * Builds and caches the "Unit Tests" tree branch of a project from the test scripts in its JUNIT
 * folder. The list is built lazily on the first getChildren call, and reset discards it and
 * rescans. testScript runs every cached test, and each one schedules its own job.
 */
package cyderix.api.junit;

import cyderix.api.tree.ANode;
import cyderix.api.tree.Project;

import com.cyderix.Activator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;

public class Junits extends ANode {
	/**
	 * Null means "not loaded yet"; getChildren replaces it with a list, empty on failure, so later
	 * calls never rescan.
	 */
	private ArrayList<Junit> junits = null;
	private String name = "5-Unit Tests";

	public Junits(Project project) {
		super(project);
		this.getChildren();
	}

	@Override
	public Object[] getChildren() {
		if (this.junits == null) {
			try {
				this.junits = new ArrayList<Junit>();
				IFolder folder = getProject().getWorkspaceProject().getFolder(
						"JUNIT");
				if (!folder.exists()) {
					// Creates the folder when it is missing, so a fresh project gets an empty
					// JUNIT folder rather than an error.
					folder.create(true, true, null);
				}
				IResource[] childs = folder.members();
				for (IResource res : childs) {
					if (res instanceof IFile) {
						IFile unit = (IFile) res;
						// Only direct child files ending in ".test.js", in any letter case, become
						// tests; subfolders and other files are ignored.
						if (unit.getName().toLowerCase().endsWith(".test.js")) {
							junits.add(new Junit(this, unit));
						}
					}
				}
			} catch (Exception e) {
				// On failure the error message is appended to the label and an empty list is
				// cached.
				this.name = "5-Unit Tests" + "(" + e.getMessage() + ")";
				this.junits = new ArrayList<Junit>();
			}
		}
		return this.junits.toArray();
	}

	public void reset() {
		this.junits = null;
		this.getChildren();
	}

	@Override
	public Image getImage() {
		return Activator.getImageDescriptor("icons/unitTest.gif")
				.createImage();
	}

	@Override
	public String getName() {
		// getChildren can trigger loading here; with three tests the label reads "5-Unit
		// Tests(3)".
		return this.name + "(" + this.getChildren().length + ")";
	}

	public void testScript(boolean forceCommit) throws ClientProtocolException,
			IOException {
		this.getChildren();
		for (Junit unit : this.junits) {
			unit.testScript(forceCommit);
		}
	}
}
