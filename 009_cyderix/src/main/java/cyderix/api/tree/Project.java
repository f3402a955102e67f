/*
 * Holds one remote project at the top of the navigation tree and keeps three copies of its data in
 * step: the server, reached through a Connector that logs in on first use; JSON .aap files in the
 * Eclipse workspace project named after the settings; and the in-memory expressions, scripts,
 * modules, event codes and view names. loadFromServer or loadFromCache fills memory, save writes
 * it back, and export copies one record type's expressions and scripts to a folder. Both loads end
 * in init, which rebuilds the child nodes and refills the events node with the favourite scripts
 * kept under SCRIPTS.
 */
package cyderix.api.tree;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.releases.ReleaseNotes;
import cyderix.api.servers.Servers;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Expressions;
import cyderix.remote.Modules;
import cyderix.remote.STDChoice;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.views.console.Console;
import cyderix.views.forms.FrmProject;

import com.cyderix.Activator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class Project extends ANode {

	/**
	 * Has no parent node and starts with empty lists and no connector, so nothing reaches the
	 * server until getConnector is first called.
	 */
	public Project(ProjectSettings settings) throws ClientProtocolException, IOException {
		super(null);

		this.settings = settings;
		this.expressions = new Expressions();
		this.scripts = new Scripts();
		this.modules = new Modules();
		this.connector = null;
		this.eventsAbreviations = new STDChoice();
		refresh();
	}

	/**
	 * Replaces all four child nodes with new ones. Anything added to the previous events node,
	 * such as favourites, is gone until init adds the favourites from disk again.
	 */
	private void refresh() {
		this.eventsNode = new EventsNode(this, "2-Scripts");
		this.modulesnode = new ModulesNode(this);
		this.releases = new ReleaseNotes(this);
		this.servers = new Servers(this);
	}

	private ProjectSettings settings;
	private Expressions expressions;
	private Connector connector;
	private Scripts scripts;
	private EventsNode eventsNode;
	private ReleaseNotes releases;
	private Servers servers;
	private ModulesNode modulesnode;
	private STDChoice eventsAbreviations;
	/**
	 * Result of the last synchronize call; null before the first one.
	 */
	private SyncRoot sync = null;
	/**
	 * Maps view ids to display names. It is null until loaded from the server or from
	 * conf/viewsCodes.aap, and getViewName then falls back to a generated name.
	 */
	private HashMap<String, String> views = null;
	private Modules modules;

	public ProjectSettings getSettings() {
		return settings;
	}

	/**
	 * Writes the new settings to conf/conf.aap, in the workspace project of the current settings
	 * name, before switching to them, then logs in again. If the login fails, only the in-memory
	 * settings go back to the old ones. The file keeps the new contents, and the connector stays
	 * null, so the next getConnector retries with the old settings.
	 */
	public void setSettings(ProjectSettings newSettings) throws CoreException, ClientProtocolException, IOException {
		IFile conf = getWorkspaceProject().getFile("conf/conf.aap");
		String contents = new GsonBuilder().setPrettyPrinting().create().toJson(newSettings);
		FileUtil.saveFile(conf, contents, null);
		ProjectSettings old = this.settings;
		this.settings = newSettings;
		try {
			this.resetConnection();
		} catch (Exception e) {
			this.settings = old;
			throw e;
		}
	}

	/**
	 * Falls back to "View (id)" when no map is loaded, the id is missing or its name is empty; for
	 * example, id "12" with no map gives "View (12)".
	 */
	public String getViewName(String id) {
		String name = "View (" + id + ")";
		if (this.views != null) {
			name = this.views.get(id);
		}
		if (name == null || name.length() == 0) {
			name = "View (" + id + ")";
		}
		return name;
	}

	/**
	 * The workspace project is found by the settings name, so a name changed through setSettings
	 * points every later file operation at a different project.
	 */
	public IProject getWorkspaceProject() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		return root.getProject(settings.getName());
	}

	/**
	 * Rebuilds memory from the workspace files only. Each missing file leaves the current value of
	 * its field unchanged. Errors are logged to the console and rethrown.
	 */
	public void loadFromCache(IProgressMonitor monitor) throws Exception {
		try {
			refresh();
			IProject workspaceProject = getWorkspaceProject();

			IFolder expFolder = workspaceProject.getFolder("EXPRESSIONS/aa");
			if (expFolder.exists()) {
				this.expressions.clear();
				// Total work is one unit per folder member plus four: one each for scripts, event
				// codes, modules and init. The views file reports no work. Non-.aap members are
				// counted but never reported, and the task is only begun when this folder exists.
				if (monitor != null)
					monitor.beginTask("Loading Expressions", expFolder.members().length + 4);
				for (IResource r : expFolder.members()) {
					if (r instanceof IFile) {
						IFile file = (IFile) r;
						// Only files ending in .aap, in any letter case, are read as expressions.
						if (file.getName().toLowerCase().endsWith(".aap")) {
							Expression e = Expression.fromFile(file);
							this.expressions.add(e);
							if (monitor != null)
								monitor.worked(1);
						}

					}
				}
			}

			IFile scriptsFile = workspaceProject.getFile("/conf/scripts.aap");
			if (scriptsFile.exists()) {
				// The old Scripts object is emptied before being replaced, so anyone still holding
				// it (for example from getScripts) sees an empty list afterwards.
				this.scripts.clear();
				this.scripts = new Gson().fromJson(FileUtil.getFileContent(scriptsFile), Scripts.class);
				if (monitor != null)
					monitor.worked(1);
			}

			IFile abb = workspaceProject.getFile("/conf/eventCodes.aap");
			if (abb.exists()) {
				this.eventsAbreviations = new Gson().fromJson(FileUtil.getFileContent(abb), STDChoice.class);
				if (monitor != null)
					monitor.worked(1);
			}

			IFile viewsfile = workspaceProject.getFile("/conf/viewsCodes.aap");
			if (viewsfile.exists()) {
				this.views = new Gson().fromJson(FileUtil.getFileContent(viewsfile), HashMap.class);
			}

			IFile modulesFile = workspaceProject.getFile("/conf/modules.aap");
			if (modulesFile.exists()) {
				this.modules.clear();

				this.modules = new Gson().fromJson(FileUtil.getFileContent(modulesFile), Modules.class);
				if (monitor != null)
					monitor.worked(1);
			}

			// init rebuilds the tree nodes so they show the lists just loaded.
			this.init();
			if (monitor != null)
				monitor.worked(1);
		} catch (Exception e) {
			Console.error(e);
			throw e;
		}
	}

	/**
	 * Each option reloads one part from the server into memory only; nothing is written to disk
	 * here, which is what save does. Exceptions are logged, printed and rethrown.
	 */
	public void loadFromServer(IProgressMonitor monitor, OverrideOptions options) throws Exception {
		try {
			if (options.isExpressions()) {
				this.views = this.getConnector().getViewsMap();
				this.expressions = this.getConnector().getExpressions(monitor);
			}

			if (options.isModulesDefinition()) {
				// A non-empty data value names a single module to refresh in place; otherwise the
				// whole module list is replaced.
				if (options.getData() != null && options.getData().length() > 0) {
					String moduleName = options.getData();
					this.modules.getByName(moduleName).loadFromServer(this.getConnector());
				} else
					this.modules = this.getConnector().getModules(monitor);
			}

			if (options.isScripts()) {
				this.scripts = this.getConnector().getScripts(monitor);
				this.eventsAbreviations = this.getConnector().getSTDChoice("EMSE_VARIABLE_BRANCH_PREFIX");
			}

			if (options.isFavouriteScripts()) {
				// Favourites are checked against the full script list, so it is fetched here
				// unless the scripts option already did so.
				if (!options.isScripts()) {
					this.scripts = this.getConnector().getScripts(monitor);
					this.eventsAbreviations = this.getConnector().getSTDChoice("EMSE_VARIABLE_BRANCH_PREFIX");
				}

				Scripts oldFav = loadFavourites();
				IFolder scriptsFolder = getWorkspaceProject().getFolder("SCRIPTS");
				// Each favourite on disk that still exists on the server is downloaded again with
				// override, which replaces its local .js. A favourite no longer on the server has
				// its local files removed from SCRIPTS.
				for (Script s : oldFav) {
					if (this.scripts.getByCode(s.getCode()) != null)
						this.addToFavorite(s, true);
					else
						s.delete(scriptsFolder, monitor);
				}
			}

			// init rebuilds the events node from the favourites now on disk, so the entries
			// addToFavorite put in the node above are replaced.
			this.init();
		} catch (Exception e) {
			Console.error(e);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns {expressions exported, scripts exported}; a null folder gives {0, 0} and does
	 * nothing. Subfolders are joined with a backslash, so "C:\out" gives "C:\out\EXPRESSIONS" and
	 * "C:\out\SCRIPTS".
	 */
	public int[] export(RecordNode r, String folder, IProgressMonitor monitor) throws Exception {
		int[] counts = new int[2];
		if (folder != null) {
			counts[0] = exportExpressions(r, folder + "\\EXPRESSIONS", monitor);
			counts[1] = exportScripts(r, folder + "\\SCRIPTS", monitor);
		}
		return counts;
	}

	/**
	 * Collects the record type's scripts into a map keyed by lowercase code, which removes
	 * duplicates. It then exports each one and counts only those whose export returns true. The
	 * monitor must not be null.
	 */
	private int exportScripts(RecordNode r, String folder, IProgressMonitor monitor) throws Exception {
		monitor.beginTask("Downloading Scripts", 1);

		int count = 0;
		HashMap<String, Script> htscripts = new HashMap<String, Script>();

		// search for module scripts
		for (Script s : this.scripts) {
			String code = s.getCode().toLowerCase();
			// A script belongs to the record when its code equals "include_" plus the category, or
			// ends with the record type's full path, both compared in lowercase. For example,
			// category "Building" matches "include_building".
			if (code.equals(("include_" + r.getRecordType().getCategory()).toLowerCase())
					|| code.endsWith(r.getRecordType().getFullPath().toLowerCase())) {
				if (!htscripts.containsKey(code)) {
					htscripts.put(code, s);
					this.loadScriptChildren(s, htscripts);
				}
			}
		}
		// PageFlow scripts and their children
		ArrayList<String> pgscripts = r.getRecordType().getPageFlow().getScripts();
		for (String scode : pgscripts) {
			String code = scode.toLowerCase();
			// Page-flow scripts are looked up by their exact code; codes with no matching script
			// are skipped.
			Script s = this.scripts.getByCode(scode);
			if (s != null) {
				if (!htscripts.containsKey(code)) {
					htscripts.put(code, s);
					this.loadScriptChildren(s, htscripts);
				}
			}
		}
		monitor.beginTask("Exporting Scripts", htscripts.values().size());
		IFolder expf = this.getWorkspaceProject().getFolder("SCRIPTS");
		for (Script s : htscripts.values()) {
			boolean bexport = s.export(expf, folder);
			if (bexport) {
				monitor.worked(1);
				count++;
			}
		}

		return count;
	}

	/**
	 * Makes sure s is a favourite with a local .js file, reads that file and recursively adds each
	 * child script named in it to htscripts. Entries go into the map before recursing, and names
	 * already present are skipped, which stops the loop when scripts name each other.
	 */
	private void loadScriptChildren(Script s, HashMap<String, Script> htscripts) throws Exception {

		if (getFavouriteScript(s.getCode()) == null) {
			addToFavorite(s, false);
		}
		String filename = s.getFileName() + ".js";
		IFile file = this.getWorkspaceProject().getFile("/SCRIPTS/" + filename);
		// addToFavorite without override still downloads when the file is missing, so this covers
		// a favourite whose .js was removed.
		if (!file.exists()) {
			addToFavorite(s, false);
		}

		String text = FileUtil.getFileContent(file);
		ArrayList<String> childs = Script.guessChildren(text);
		for (String sname : childs) {
			if (!htscripts.containsKey(sname.toLowerCase())) {
				Script sc = this.getFavouriteScript(sname);
				boolean badd = false;
				// A child that is not yet a favourite is looked up in the full script list and
				// downloaded with override. Names found in neither list are skipped.
				if (sc == null) {
					sc = this.getScripts().getByCode(sname);
					if (sc != null) {
						addToFavorite(sc, true);
						badd = true;
					}
				} else {
					badd = true;
				}
				if (badd) {
					htscripts.put(sc.getCode().toLowerCase(), sc);
					this.loadScriptChildren(sc, htscripts);
				}
			}
		}
		return;
	}

	/**
	 * Exports every expression whose ASI group code equals the record type's spec info code and
	 * counts those whose export returns true. The task is begun with one unit and never advanced.
	 */
	private int exportExpressions(RecordNode r, String folder, IProgressMonitor monitor) throws IOException {
		String asigroup = r.getRecordType().getSpecInfoCode();
		int count = 0;
		IProject ip = getWorkspaceProject();
		IFolder expf = ip.getFolder("EXPRESSIONS");
		monitor.beginTask("Exporting Expressions", 1);
		for (Expression exp : this.expressions) {
			if (exp.getAsiGroupCode().equals(asigroup)) {
				boolean bexport = exp.export(expf, folder);
				if (bexport) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Reads every .aap file in SCRIPTS/aa into a new Scripts. When the folder does not exist it
	 * returns an empty one, never null.
	 */
	private Scripts loadFavourites() throws CoreException, IOException {
		IProject p = this.getWorkspaceProject();
		Scripts ret = new Scripts();
		IFolder scriptsFolder = p.getFolder("SCRIPTS/aa");
		if (scriptsFolder.exists()) {
			for (IResource r : scriptsFolder.members()) {
				if (r instanceof IFile) {
					IFile file = (IFile) r;
					if (file.getName().toLowerCase().endsWith(".aap")) {
						Script script = Script.fromFile(file);

						ret.add(script);

					}

				}
			}
			return ret;
		} else
			return ret;

	}

	/**
	 * Called at the end of both loads; the favourites come from disk, not from the server list.
	 */
	private void init() throws CoreException, IOException {
		this.refresh();
		Scripts fav = this.loadFavourites();
		if (fav != null) {
			this.eventsNode.add(fav);
		}
	}

	@Override
	public Object[] getChildren() throws Exception {

		List<Object> child = new ArrayList<Object>();
		child.add(this.eventsNode);
		child.add(this.modulesnode);
		child.add(this.releases);
		child.add(this.servers);
		return child.toArray();

	}

	@Override
	public Image getImage() {
		return Activator.getImageDescriptor("icons/project.png").createImage();
	}

	/**
	 * Adds s to the events node, then makes sure SCRIPTS/<fileName>.js exists. The server is asked
	 * for the script text only when the file is missing or override is true. Otherwise the
	 * existing file is returned as it is.
	 */
	public IFile addToFavorite(Script s, boolean override) throws CoreException, UnsupportedEncodingException,
			ClientProtocolException, IOException {
		this.eventsNode.add(s);
		IProject ip = this.getWorkspaceProject();
		IFolder favFolder = ip.getFolder("/SCRIPTS");
		if (!favFolder.exists()) {
			favFolder.create(true, true, null);
		}
		IFile sfile = favFolder.getFile(s.getFileName() + ".js");
		if (!sfile.exists() || override) {
			String js = this.getConnector().getScriptData(s.getCode());
			s.setScriptText(js);
			sfile = s.save(favFolder);
		}
		return sfile;
	}

	/**
	 * Writes the parts chosen by options to the workspace, creating EXPRESSIONS and conf first.
	 * The monitor must not be null when expressions are saved.
	 */
	public void save(IProgressMonitor monitor, OverrideOptions options)
			throws CoreException, ClientProtocolException, IOException {
		IProject project = this.getWorkspaceProject();

		IFolder expFolder = project.getFolder("EXPRESSIONS");
		if (!expFolder.exists()) {
			expFolder.create(true, true, null);
		}
		IFolder confFolder = project.getFolder("conf");
		if (!confFolder.exists()) {
			confFolder.create(true, true, null);
		}

		if (options.isExpressions()) {
			IFile viewsfile = project.getFile("/conf/viewsCodes.aap");
			// If no views map was ever loaded, Gson writes a JSON null here.
			String viewsfilecontent = new GsonBuilder().setPrettyPrinting().create().toJson(views);
			FileUtil.saveFile(viewsfile, viewsfilecontent, monitor);

			monitor.beginTask("saving  expressions", expressions.size());
			for (Expression e : this.expressions) {
				monitor.subTask(e.getName());

				e.save(expFolder);

				// Cancellation is checked after each save, so the expression being saved when
				// cancel is pressed is still written.
				if (monitor.isCanceled()) {
					break;
				}
				monitor.worked(1);
			}
		}
		if (options.isScripts()) {
			String scriptscontent = new GsonBuilder().setPrettyPrinting().create().toJson(this.scripts);
			IFile scriptsFile = project.getFile("/conf/scripts.aap");
			FileUtil.saveFile(scriptsFile, scriptscontent, monitor);

			IFile eventcodefile = project.getFile("/conf/eventCodes.aap");
			String eventcodecontent = new GsonBuilder().setPrettyPrinting().create().toJson(this.eventsAbreviations);
			FileUtil.saveFile(eventcodefile, eventcodecontent, monitor);
		}
		if (options.isModulesDefinition()) {
			IFile modulesFile = project.getFile("/conf/modules.aap");
			String modulescontent = new GsonBuilder().setPrettyPrinting().create().toJson(this.modules);
			FileUtil.saveFile(modulesFile, modulescontent, monitor);
		}

	}

	/**
	 * Creates the connector and logs in lazily on first use. If the login fails, the field stays
	 * null so the next call tries again.
	 */
	public Connector getConnector() throws ClientProtocolException, IOException {
		if (this.connector == null) {
			Connector c = new Connector(this.settings);
			c.login();
			this.connector = c;
		}
		return this.connector;
	}

	@Override
	public String getName() {
		return this.settings.getName();
	}

	/**
	 * Only the expressions option has an effect: it removes the whole EXPRESSIONS folder. Other
	 * options are ignored.
	 */
	public void delete(IProgressMonitor monitor, OverrideOptions options) throws CoreException {
		IProject project = this.getWorkspaceProject();
		if (options.isExpressions()) {
			project.getFolder("/EXPRESSIONS").delete(true, monitor);
		}

	}

	public Scripts getScripts() {
		return this.scripts;
	}

	/**
	 * Looks in the current events node, which refresh replaces, so results reflect the favourites
	 * added since the last load.
	 */
	public Script getFavouriteScript(String scriptName) {
		return this.eventsNode.getScript(scriptName);
	}

	public Scripts getFavouriteScripts() {
		return this.eventsNode.getScripts();
	}

	public Modules getModules() {
		return modules;
	}

	public Expressions getExpressions() {
		return expressions;
	}

	public STDChoice getEventsAbreviations() {
		return eventsAbreviations;
	}

	public void setScripts(Scripts scripts) {
		this.scripts = scripts;
	}

	@Override
	public TitleAreaDialog getDialog() {
		return new FrmProject(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), this);
	}

	public void addScript(Script s) {
		this.scripts.add(s);
	}

	/**
	 * Logs in at once instead of waiting for the next use, so a failed login throws here;
	 * setSettings relies on that to roll back.
	 */
	public void resetConnection() throws ClientProtocolException, IOException {
		this.connector = null;
		this.getConnector();
	}

	/**
	 * The file is saved first; if that throws, the list is left unchanged.
	 */
	public void addExpression(Expression exp) throws CoreException {
		exp.save(this.getWorkspaceProject().getFolder("EXPRESSIONS"));
		this.expressions.add(exp);
	}

	/**
	 * The server delete runs first, so if it throws, nothing local changes. After it, the script
	 * leaves the full list, the favourites and SCRIPTS, and conf/scripts.aap is rewritten so a
	 * later loadFromCache does not bring it back. The result is returned without being checked.
	 */
	public ExpressionCommitResult removeScript(Script script)
			throws CoreException, ClientProtocolException, IOException {
		ExpressionCommitResult res = this.getConnector().deleteScript(script);
		this.scripts.removeScript(script);
		this.eventsNode.removeScript(script);
		script.delete(this.getWorkspaceProject().getFolder("/SCRIPTS"), null);

		String scriptscontent = new GsonBuilder().setPrettyPrinting().create().toJson(this.scripts);
		IFile scriptsFile = this.getWorkspaceProject().getFile("/conf/scripts.aap");
		FileUtil.saveFile(scriptsFile, scriptscontent, null);

		return res;

	}

	/**
	 * Deletes on the server first, then from the list and the EXPRESSIONS folder. Unlike
	 * removeScript, no conf file is rewritten.
	 */
	public ExpressionCommitResult removeExpression(Expression expression)
			throws ClientProtocolException, IOException, CoreException {
		ExpressionCommitResult res = this.getConnector().deleteExpression(expression);
		this.expressions.removeExpression(expression);
		expression.delete(this.getWorkspaceProject().getFolder("/EXPRESSIONS"), null);
		return res;
	}

	/**
	 * The SyncRoot constructor receives the monitor. The result is kept for getSyncResult, which
	 * returns null before the first call.
	 */
	public SyncRoot synchronize(IProgressMonitor monitor) throws Exception {
		this.sync = new SyncRoot(this, monitor);
		return this.sync;
	}

	public SyncRoot getSyncResult() {
		return this.sync;
	}

	/**
	 * Downloads the autocomplete script and stores it as conf/autocomplete.data.js.
	 */
	public void updateAutoCompleteScript() throws CoreException, ClientProtocolException, IOException {
		String content = this.getConnector().getAutoCompleteScript();
		IProject ip = this.getWorkspaceProject();
		IFolder conf = ip.getFolder("conf");
		FileUtil.saveFile(conf, "autocomplete.data.js", content);
	}

	public ReleaseNotes getReleaseNotes() {
		return this.releases;
	}

	public Servers getServers() {
		return this.servers;
	}
}
