/*
 * Acts as the tree node listing a project's releases. The releases are loaded lazily from the .aap
 * files in the RELEASES folder on the first getChildren call and cached afterwards. Later lookups,
 * removals and archiving work on that cache, so getChildren or add must run first. remove and
 * archive change the file through the ReleaseNote, then drop it from the cache.
 */
package cyderix.api.releases;

import cyderix.api.util.FileUtil;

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
	 * null means not yet loaded; once filled, this list is never reloaded from disk.
	 */
	private ArrayList<ReleaseNote> releases = null;

	public ReleaseNotes(Project project) {
		super(project);	
	}

	/**
	 * @return the releases
	 */
	@Override
	public Object[] getChildren() throws Exception{
		if (releases == null){
			releases = new ArrayList<>();
			IProject ip = getProject().getWorkspaceProject();
			IFolder releaseFolder = ip.getFolder("/RELEASES");
			if (releaseFolder.exists()){
				// Only direct members are scanned, so files inside the ARCHIVED subfolder are not
				// loaded.
				for (IResource r:releaseFolder.members()){
					if (r instanceof IFile){
						IFile file = (IFile) r;
						if (file.getName().toLowerCase().endsWith(".aap")){
							try{
								// The release name is the file name without its extension, e.g.
								// v1.aap gives v1.
								releases.add(new ReleaseNote(this, file.getName().substring(0, file.getName().indexOf(".aap"))));
							}catch(Exception e){
								// A file that fails to load is reported and skipped, so the others
								// still load.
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
		return Activator.getImageDescriptor("icons/releases.png").createImage();
	}
	/* (non-Javadoc)
	 * @see cyderix.api.tree.ANode#getName()
	 */
	@Override
	public String getName() {	
		return "3-Releases";
	}
	
	public void add(ReleaseNote rn) throws Exception{
		// The cache is filled from disk first, so the new release is not replaced by a later load.
		if (releases == null){
			getChildren();
		}
		releases.add(rn);		
	}

	public boolean contains(String name) {
		boolean bcontains = false;
		// Runs on the cached list, so getChildren or add must have been called before. The name
		// is compared by the file it maps to, as the shown name carries the "(count)" suffix.
		for (ReleaseNote r : releases){
			if (r.getFileName().equalsIgnoreCase(FileUtil.toWindowsName(name))){
				bcontains = true;
				break;
			}
		}
		return bcontains;
	}

	/**
	 * The loaded release whose file the name maps to, or null.
	 */
	public ReleaseNote getRelease(String name) throws CoreException {
		// Uses the same case-insensitive file-name match as contains; the first match wins.
		for (ReleaseNote r : releases){
			if (r.getFileName().equalsIgnoreCase(FileUtil.toWindowsName(name)))
				return r;
		}
		return null;
	}

	public void remove(ReleaseNote release) throws CoreException {
		// The file is deleted first; if that throws, the release stays in the list.
		release.delete();
		releases.remove(release);
	}

	public ReleaseNote[] toArray() {
		return releases.toArray(new ReleaseNote[releases.size()]);
	}

	public void archive(ReleaseNote release) throws CoreException {
		// The cache drops the release only after its file has been moved to the archive folder.
		release.archive();
		releases.remove(release);
	}

}
