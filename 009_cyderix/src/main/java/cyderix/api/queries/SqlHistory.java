/*
 * Keeps a most-recent-first list of distinct SQL texts per workspace project, capped by the
 * SQL_HISTORY_SIZE preference and stored as JSON in conf/sqlhistory.aap. getInstance keeps one
 * shared instance and reloads it from that file whenever the project in the project view differs
 * from the one it was loaded for. add changes the list in memory only, and save writes it back to
 * the owner project.
 */
package cyderix.api.queries;

import cyderix.api.tree.Project;
import cyderix.api.util.FileUtil;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class SqlHistory {

    private static SqlHistory _instance = null;

    private ArrayList<String> queries;
    /**
     * Transient, so Gson neither writes nor reads it; getInstance sets it after each load.
     */
    private transient IProject owner;
    private int max = 10;

    public SqlHistory() {
        try {
            // If the preference store cannot be reached, a warning is logged and max keeps 10.
            this.max = Activator.getDefault().getPreferenceStore().getInt("SQL_HISTORY_SIZE");
        } catch (Exception e) {
            Console.info("WARNING****:" + e.toString());
        }

        queries = new ArrayList<String>();
    }

    public void add(String sql) {
        if (!contains(sql)) {

            try {
                // The cap is read again on each add, so a changed preference applies without
                // reloading and overrides the value read from JSON.
                this.max = Activator.getDefault().getPreferenceStore().getInt("SQL_HISTORY_SIZE");
            } catch (Exception e) {
                Console.info("WARNING****:" + e.toString());
            }

            // New queries go to the front, and the loop drops the oldest from the end until the
            // size fits the cap.
            queries.add(0, sql);

            while (queries.size() > this.max)
                queries.remove(queries.size() - 1);
        }
    }

    private static Project getProject() throws Exception {
        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IViewPart projectPart = page.findView("cyderix.views.ProjectView");
        if (projectPart == null) {
            projectPart = page.showView("cyderix.views.ProjectView");
        }
        return ((ProjectView) projectPart).getProject();
    }

    public void save() throws Exception {
        // Without an owner, as for an instance built directly, the file goes to the active
        // project.
        IProject iproject = (owner != null) ? owner : getProject().getWorkspaceProject();

        String content = new GsonBuilder().setPrettyPrinting().create().toJson(this);
        IFile file = iproject.getFile("/conf/sqlhistory.aap");
        FileUtil.saveFile(file, content, null);
    }

    public static SqlHistory getInstance() throws Exception {
        // The singleton is bound to the active project; a project switch reloads the history of
        // the newly active project.
        Project project = getProject();
        IProject iproject = project.getWorkspaceProject();
        if (_instance == null || !iproject.equals(_instance.owner)) {
            IFile file = iproject.getFile("/conf/sqlhistory.aap");
            if (file.exists())
                _instance = new Gson().fromJson(FileUtil.getFileContent(file), SqlHistory.class);
            else {
                _instance = new SqlHistory();
            }
            _instance.owner = iproject;
        }

        return _instance;
    }

    public boolean contains(String sql) {
        boolean found = false;
        for (String q : this.queries) {
            // Matching ignores leading and trailing whitespace, so "select 1 " counts as a
            // duplicate of "select 1".
            if (q.trim().equals(sql.trim())) {
                found = true;
                break;
            }
        }

        return found;
    }

    public ArrayList<String> getQueries() {
        return queries;
    }
}
