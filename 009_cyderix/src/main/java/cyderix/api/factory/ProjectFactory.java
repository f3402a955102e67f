/*
 * Resolves projects either from the project view of the active workbench page or from a name-keyed
 * cache shared for the session. On a cache miss or forced reload, the project's conf/conf.aap file
 * is parsed as JSON into settings, and a Project is built from them and filled from its cache. The
 * result then replaces the cached entry.
 */
package cyderix.api.factory;

import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.views.ProjectView;

import com.google.gson.Gson;

import java.util.Hashtable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ProjectFactory {

    /**
     * Keyed by workspace project name; an entry stays until a reload replaces it.
     */
    private static Hashtable<String, Project> _projects = new Hashtable<String, Project>();

    public static Project getCurrentProject() throws Exception {
        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // The view is reused if already open and opened only otherwise.
        IViewPart projectPart = page.findView("cyderix.views.ProjectView");
        if (projectPart == null) {
            projectPart = page.showView("cyderix.views.ProjectView");
        }

        return ((ProjectView) projectPart).getProject();
    }

    public static Project getProject(String name, boolean reload, IProgressMonitor monitor)
            throws Exception {
        Project project = _projects.get(name);
        // With reload set, a fresh instance replaces the cached one even when one exists.
        if (reload || project == null) {
            IProject iproject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
            project = getProjectFromIproject(iproject, monitor);
            _projects.put(name, project);
        }
        return project;
    }

    private static Project getProjectFromIproject(IProject iproject, IProgressMonitor monitor)
            throws Exception {

        IFile settingsfile = iproject.getFile("conf/conf.aap");
        // Projects without the settings file are rejected before any parsing.
        if (!settingsfile.exists()) {
            throw new Exception("Invalid project, no settings found");
        }

        String json = FileUtil.getFileContent(settingsfile);

        ProjectSettings settings = new Gson().fromJson(json, ProjectSettings.class);
        Project project = new Project(settings);
        project.loadFromCache(monitor);
        return project;
    }

    /** The projects loaded in this session, for the recent projects menu. */
    public static Hashtable<String, Project> getLoadedProjects() {
        // The live table is returned, so changes made through it change the cache.
        return _projects;
    }
}
