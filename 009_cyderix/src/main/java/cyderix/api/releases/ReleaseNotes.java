/*
 * Lists a project's releases as a tree node. The list is built on the first getChildren call by
 * scanning the project's RELEASES folder for .aap files and loading each one as a ReleaseNote.
 * After that the list stays in memory: add and remove update it, and files changed on disk are not
 * scanned again.
 */
package cyderix.api.releases;

import cyderix.api.tree.ANode;
import cyderix.api.tree.Project;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class ReleaseNotes extends ANode {

    /**
     * Null until the first scan, which separates not loaded from loaded with no releases.
     */
    private ArrayList<ReleaseNote> releases = null;

    public ReleaseNotes(Project project) {
        super(project);

    }

    @Override
    public Object[] getChildren() throws Exception {
        if (this.releases == null) {
            releases = new ArrayList<ReleaseNote>();
            IProject project = ((Project) this.getProject()).getWorkspaceProject();
            IFolder releaseFolder = project.getFolder("/RELEASES");
            if (releaseFolder.exists()) {
                for (IResource r : releaseFolder.members()) {
                    if (r instanceof IFile) {
                        IFile file = (IFile) r;
                        if (file.getName().toLowerCase().endsWith(".aap")) {
                            try {
                                // The release name is the file name up to the first ".aap", so
                                // "v2.aap" gives "v2". A release that fails to load is logged and
                                // left out, and the rest still load.
                                releases.add(new ReleaseNote(this, file.getName().substring(0,
                                        file.getName().indexOf(".aap"))));
                            } catch (Exception e) {
                                Console.error(e);
                            }
                        }
                    }
                }
            }
        }
        return releases.toArray();
    }

    @Override
    public Image getImage() {
        return Activator.getImageDescriptor("icons/releases.png")
                .createImage();
    }

    @Override
    public String getName() {
        return "3-Releases";
    }

    public void add(ReleaseNote rn) throws Exception {
        // Scanning first puts the existing releases in the list; once the list exists, the scan is
        // skipped.
        if (releases == null)
            getChildren();
        this.releases.add(rn);
    }

    public boolean contains(String name) {
        boolean found = false;
        for (ReleaseNote r : this.releases) {
            if (r.getName().equalsIgnoreCase(name)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public void remove(ReleaseNote release) throws CoreException {
        // The file is deleted before the release leaves the list, so a failed delete keeps it
        // listed.
        release.delete();
        this.releases.remove(release);
    }

    public ReleaseNote[] toArray() {
        return this.releases.toArray(new ReleaseNote[this.releases.size()]);
    }
}
