/*
 * Holds one workspace project as the root of a tree: its settings, expressions, the full script
 * list, favourite scripts, modules, event abbreviations and view names, plus four child nodes
 * built by refresh. Data enters either from the workspace cache (loadFromCache reads .aap JSON
 * files under conf and EXPRESSIONS/aa) or from the server through a lazily created connector
 * (loadFromServer). It goes back to the workspace through save, and exports copy files per release
 * note or per record type. Both loads finish with init, which rebuilds the child nodes and re-adds
 * the favourites read from SCRIPTS/aa. The connector is built from the current settings on first
 * use and is dropped by resetConnection.
 */
package cyderix.api.tree;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.releases.Note;
import cyderix.api.releases.NoteType;
import cyderix.api.releases.ReleaseNote;
import cyderix.api.releases.ReleaseNotes;
import cyderix.api.servers.Servers;
import cyderix.api.util.FileUtil;
import cyderix.remote.Connector;
import cyderix.remote.Expression;
import cyderix.remote.ExpressionCommitResult;
import cyderix.remote.Expressions;
import cyderix.remote.HttpConnector;
import cyderix.remote.Modules;
import cyderix.remote.STDChoice;
import cyderix.remote.Script;
import cyderix.remote.Scripts;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.rest.RestConnector;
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
	private ProjectSettings settings;
	private Expressions expressions;
	private Connector connector;
	/**
	 * The full script list from the server or conf/scripts.aap; favourites are kept apart in
	 * eventsNode, and export looks scripts up here by code.
	 */
	Scripts scripts;
	EventsNode eventsNode;
	private ReleaseNotes releases;
	private Servers servers;
	private ModulesNode modulesnode;
	private STDChoice eventsAbreviations;
	/**
	 * Stays null until synchronize runs; getSyncResult returns it as is.
	 */
	private SyncRoot sync = null;
	/**
	 * Maps a view id to its display name; it stays null until loaded from the server or from
	 * conf/viewsCodes.aap.
	 */
	private HashMap<String, String> views = null;
	private Modules modules;

	/**
	 * Starts with empty collections and no connector, so nothing is loaded until loadFromCache or
	 * loadFromServer is called.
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
	 * Replaces all four child nodes with new instances, so favourites added to the old eventsNode
	 * are dropped; init calls this and then re-adds them.
	 */
	private void refresh() {
		this.eventsNode = new EventsNode(this, "2-Scripts");
		this.modulesnode = new ModulesNode(this);
		this.releases = new ReleaseNotes(this);
		this.servers = new Servers(this);
	}

	public ProjectSettings getSettings() {
		return settings;
	}

	public void setSettings(ProjectSettings s) throws CoreException, ClientProtocolException, IOException {
		// The file is written before the settings are swapped, so a failed reconnect restores only
		// the in-memory settings while conf/conf.aap keeps the new content.
		IFile conf = getWorkspaceProject().getFile("conf/conf.aap");
		String contents = new GsonBuilder().setPrettyPrinting().create().toJson(s);
		FileUtil.saveFile(conf, contents, null);
		ProjectSettings old = this.settings;
		this.settings = s;
		try {
			resetConnection();
		} catch (Exception e) {
			this.settings = old;
			throw e;
		}
	}

	/**
	 * Falls back to "View (id)" when the map is absent, has no entry or holds an empty name; for
	 * example id 12 with no map gives "View (12)".
	 */
	public String getViewName(String id) {
		String name = new StringBuilder("View (").append(id).append(")").toString();
		if (views != null)
			name = views.get(id);

		if (name == null || name.length() == 0)
			name = new StringBuilder("View (").append(id).append(")").toString();
		return name;
	}

	/**
	 * Eclipse returns a handle for the name from settings whether or not that project exists in
	 * the workspace.
	 */
	public IProject getWorkspaceProject() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		return root.getProject(settings.getName());
	}

	/**
	 * Each cache file is read only if it exists, so a missing file leaves the matching collection
	 * as it was.
	 */
	public void loadFromCache(IProgressMonitor monitor) throws Exception {
		try {
			refresh();
			IProject workspaceProject = getWorkspaceProject();

			IFolder expFolder = workspaceProject.getFolder("EXPRESSIONS/aa");
			if (expFolder.exists()) {
				expressions.clear();
				if (monitor != null) {
					// The total is one unit per member plus four, for scripts, event codes,
					// modules and the final init; non-.aap members also count toward the total,
					// and the views file reports no work.
					monitor.beginTask("Loading Expressions", expFolder.members().length + 4);
				}
				for (IResource r : expFolder.members()) {
					if ((r instanceof IFile)) {
						IFile file = (IFile) r;
						if (file.getName().toLowerCase().endsWith(".aap")) {
							Expression e = Expression.fromFile(file);
							expressions.add(e);
							if (monitor != null) {
								monitor.worked(1);
							}
						}
					}
				}
			}

			IFile s = workspaceProject.getFile("/conf/scripts.aap");
			if (s.exists()) {
				scripts.clear();
				// clear empties the old list, and the field is then pointed at a new object parsed
				// from JSON.
				scripts = ((Scripts) new Gson().fromJson(FileUtil.getFileContent(s), Scripts.class));
				if (monitor != null) {
					monitor.worked(1);
				}
			}

			IFile abb = workspaceProject.getFile("/conf/eventCodes.aap");
			if (abb.exists()) {
				this.eventsAbreviations = ((STDChoice) new Gson().fromJson(FileUtil.getFileContent(abb),
						STDChoice.class));
				if (monitor != null) {
					monitor.worked(1);
				}
			}
			IFile viewsfile = workspaceProject.getFile("/conf/viewsCodes.aap");
			if (viewsfile.exists()) {
				views = ((HashMap) new Gson().fromJson(FileUtil.getFileContent(viewsfile), HashMap.class));
			}

			IFile m = workspaceProject.getFile("/conf/modules.aap");
			if (m.exists()) {
				modules.clear();
				modules = ((Modules) new Gson().fromJson(FileUtil.getFileContent(m), Modules.class));
				if (monitor != null) {
					monitor.worked(1);
				}
			}

			// Runs after all data is loaded, so the rebuilt nodes and favourites see the new
			// collections.
			init();

			if (monitor != null)
				monitor.worked(1);
		} catch (Exception e) {
			Console.error(e);
			throw e;
		}
	}

	/**
	 * The monitor is used without a null check, so a non-null one is required; each section runs
	 * only if its option is set, and every section after a cancel is skipped.
	 */
	public void loadFromServer(IProgressMonitor monitor, OverrideOptions options) throws Exception {
		try {
			if ((!monitor.isCanceled()) && (options.isExpressions())) {
				this.views = getConnector().getViewsMap();
				expressions = getConnector().getExpressions(monitor);
			}

			if ((!monitor.isCanceled()) && (options.isModulesDefinition())) {
				// A non-empty data string names one module to reload in place; otherwise the whole
				// module list is replaced.
				if (options.getData() != null && options.getData().length() > 0) {
					String moduleName = options.getData();
					modules.getByName(moduleName).loadFromServer(monitor, getConnector());
				} else
					modules = getConnector().getModules(monitor);
			}

			if ((!monitor.isCanceled()) && (options.isScripts())) {
				scripts = getConnector().getScripts(monitor);
				eventsAbreviations = getConnector().getSTDChoice("EMSE_VARIABLE_BRANCH_PREFIX");
			}
			if ((!monitor.isCanceled()) && (options.isFavouriteScripts())) {
				// Favourite checking needs the current script list, so it is fetched here unless
				// the scripts option already fetched it.
				if (!options.isScripts()) {
					scripts = getConnector().getScripts(monitor);
					eventsAbreviations = getConnector().getSTDChoice("EMSE_VARIABLE_BRANCH_PREFIX");
				}

				// Each old favourite whose code still exists on the server is downloaded again
				// with override; any favourite whose code is gone has its files deleted from
				// SCRIPTS. A cancel only stops at the next surviving script.
				Scripts oldFav = loadFavourites();
				IFolder scriptsFolder = getWorkspaceProject().getFolder("SCRIPTS");
				for (Script s : oldFav) {
					if (scripts.getByCode(s.getCode()) != null) {
						if (monitor.isCanceled())
							break;
						addToFavorite(s, true);
					} else {
						s.delete(scriptsFolder, monitor);
					}
				}
			}

			// Rebuilds the child nodes and reloads favourites from SCRIPTS/aa so the tree matches
			// what was just fetched.
			init();
		} catch (Exception e) {
			Console.error(e);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns {expressions exported, scripts exported}; notes that match nothing are warned about
	 * and skipped, and the monitor is not used.
	 */
	public int[] export(ReleaseNote r, String folder, IProgressMonitor monitor) throws IOException {
		int[] counts = new int[2];
		String export_exp = folder + "/EXPRESSIONS";
		String export_script = folder + "/SCRIPTS";

		IProject ip = getWorkspaceProject();
		IFolder expf = ip.getFolder("EXPRESSIONS");
		IFolder sf = ip.getFolder("SCRIPTS");

		ArrayList<Note> expressions = r.getChildByType(NoteType.ExpressionBuilder);
		ArrayList<Note> scripts = r.getChildByType(NoteType.Scripts);

		for (Note n : expressions) {
			Expression exp = getExpressions().getByName(n.getName());

			if (exp != null) {
				boolean bexport = exp.export(expf, export_exp);
				if (bexport)
					counts[0] += 1;
			} else {
				Console.warn(new StringBuilder("Could not find expression with name ").append(n.getName()).toString());
			}

		}

		for (Note n : scripts) {
			// Script notes are matched by code, not by display name.
			Script script = getScripts().getByCode(n.getName());

			if (script != null) {
				boolean bexport = script.export(sf, export_script);
				if (bexport)
					counts[1] += 1;
			} else {
				Console.warn(new StringBuilder("Could not find script with name ").append(n.getName()).toString());
			}

		}

		return counts;
	}

	/**
	 * A null folder exports nothing and returns {0, 0}.
	 */
	public int[] export(RecordNode r, String folder, IProgressMonitor monitor) throws Exception {
		int[] counts = new int[2];
		if (folder != null) {
			counts[0] = exportExpressions(r, folder + "/EXPRESSIONS", monitor);
			counts[1] = exportScripts(r, folder + "/SCRIPTS", monitor);
		}
		return counts;
	}

	/**
	 * Picks scripts whose lower-cased code equals "include_" plus the record category (category
	 * Building gives "include_building") or ends with the record type's full path, then adds the
	 * page-flow scripts and, recursively, every child they reference.
	 */
	private int exportScripts(RecordNode r, String folder, IProgressMonitor monitor) throws Exception {
		monitor.beginTask("Downloading Scripts", 1);
		int count = 0;
		HashMap<String, Script> htscripts = new HashMap();
		for (Script s : this.scripts) {
			String code = s.getCode().toLowerCase();
			if ((code.equals(new StringBuilder("include_").append(r.getRecordType().getCategory()).toString().toLowerCase()))
					|| (code.endsWith(r.getRecordType().getFullPath().toLowerCase()))) {

				// Keying by lower-cased code keeps each script once even when several rules select
				// it.
				if (!htscripts.containsKey(code)) {
					htscripts.put(code, s);
					loadScriptChildren(s, htscripts);
				}
			}
		}
		ArrayList<String> pgscripts = r.getRecordType().getPageFlow().getScripts();
		for (String scode : pgscripts) {
			String code = scode.toLowerCase();
			Script s = scripts.getByCode(scode);
			if ((s != null) && (!htscripts.containsKey(code))) {
				htscripts.put(code, s);
				loadScriptChildren(s, htscripts);
			}
		}
		// Only successful exports advance the monitor and the count.
		monitor.beginTask("Exporting Scripts", htscripts.values().size());
		IFolder expf = getWorkspaceProject().getFolder("SCRIPTS");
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
	 * Makes the script a favourite so its text is on disk as SCRIPTS/<fileName>.js, then reads
	 * that text and resolves each child name from Script.guessChildren. Favourites are tried
	 * first, then the full list; names found in neither are skipped.
	 */
	private void loadScriptChildren(Script s, HashMap<String, Script> htscripts) throws Exception {
		if (getFavouriteScript(s.getCode()) == null) {
			addToFavorite(s, false);
		}

		String filename = new StringBuilder(String.valueOf(s.getFileName())).append(".js").toString();
		IFile file = getWorkspaceProject().getFile(new StringBuilder("/SCRIPTS/").append(filename).toString());
		if (!file.exists()) {
			addToFavorite(s, false);
		}
		String text = FileUtil.getFileContent(file);
		ArrayList<String> childs = Script.guessChildren(text);
		for (String sname : childs) {
			if (!htscripts.containsKey(sname.toLowerCase())) {
				boolean badd = false;
				Script sc = getFavouriteScript(sname);
				if (sc == null) {
					sc = getScripts().getByCode(sname);
					if (sc != null) {
						// A child found only in the full list is downloaded with override before
						// its own text is read.
						addToFavorite(sc, true);
						badd = true;
					}
				} else {
					badd = true;
				}

				if (badd) {
					// The code is recorded before recursing, so scripts that reference each other
					// stop once both are in the map.
					htscripts.put(sc.getCode().toLowerCase(), sc);
					loadScriptChildren(sc, htscripts);
				}
			}
		}
	}

	/**
	 * Selects the expressions whose ASI group code equals the record type's spec info code; the
	 * count includes only exports that report success.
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
				if (bexport)
					count++;
			}
		}
		return count;
	}

	/**
	 * Builds favourites from the .aap files in SCRIPTS/aa and returns an empty list, never null,
	 * when that folder is missing.
	 */
	private Scripts loadFavourites() throws CoreException, IOException {
		org.eclipse.core.resources.IProject p = getWorkspaceProject();
		Scripts ret = new Scripts();
		IFolder scriptsFolder = p.getFolder("SCRIPTS/aa");
		if (scriptsFolder.exists()) {
			for (IResource r : scriptsFolder.members()) {
				if ((r instanceof IFile)) {
					IFile file = (IFile) r;
					if (file.getName().toLowerCase().endsWith(".aap")) {
						Script script = Script.fromFile(file);
						ret.add(script);
					}
				}
			}
		}
		return ret;
	}

	private void init() throws CoreException, IOException {
		refresh();
		Scripts fav = loadFavourites();
		if (fav != null) {
			eventsNode.add(fav);
		}
	}

	@Override
	public Object[] getChildren() throws Exception {
		List<Object> child = new ArrayList();
		child.add(eventsNode);
		child.add(modulesnode);
		child.add(releases);
		child.add(servers);
		return child.toArray();
	}

	@Override
	public Image getImage() {
		Image ret = null;
		if (settings.isReadOnly())
			ret = Activator.getImageDescriptor("icons/projectRead.png").createImage();
		else {
			ret = Activator.getImageDescriptor("icons/project.png").createImage();
		}
		return ret;
	}

	/**
	 * Adds the script to eventsNode before any file work, so it shows as a favourite even if the
	 * download later throws.
	 */
	public IFile addToFavorite(Script s, boolean override) throws CoreException, UnsupportedEncodingException,
			ClientProtocolException, IOException {
		eventsNode.add(s);
		IProject ip = getWorkspaceProject();
		IFolder favFolder = ip.getFolder("/SCRIPTS");
		if (!favFolder.exists())
			favFolder.create(true, true, null);

		IFile sfile = favFolder.getFile(new StringBuilder(String.valueOf(s.getFileName())).append(".js").toString());
		// The script text is fetched from the server only when the .js file is missing or override
		// is set; otherwise the existing file handle is returned.
		if ((!sfile.exists()) || (override)) {
			String js = getConnector().getScriptData(s.getCode());
			s.setScriptText(js);
			sfile = s.save(favFolder);
		}
		return sfile;
	}

	/**
	 * Creates the EXPRESSIONS and conf folders if needed, then writes each part chosen by the
	 * options; the expressions part uses the monitor without a null check.
	 */
	public void save(IProgressMonitor monitor, OverrideOptions options) throws CoreException, ClientProtocolException,
			IOException {
		IProject project = getWorkspaceProject();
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
			String viewsfilecontent = new GsonBuilder().setPrettyPrinting().create().toJson(views);
			FileUtil.saveFile(viewsfile, viewsfilecontent, monitor);
			monitor.beginTask("saving  expressions", expressions.size());
			for (Expression e : this.expressions) {
				monitor.subTask(e.getName());
				e.save(expFolder);
				// The cancel check comes after the save, so the current expression is always
				// written before stopping.
				if (monitor.isCanceled())
					break;
				monitor.worked(1);
			}
		}

		if (options.isScripts()) {
			String scriptscontent = new GsonBuilder().setPrettyPrinting().create().toJson(scripts);
			IFile scriptsFile = project.getFile("/conf/scripts.aap");
			FileUtil.saveFile(scriptsFile, scriptscontent, monitor);

			IFile eventcodefile = project.getFile("/conf/eventCodes.aap");
			String eventcodecontent = new GsonBuilder().setPrettyPrinting().create().toJson(eventsAbreviations);
			FileUtil.saveFile(eventcodefile, eventcodecontent, monitor);
		}

		if (options.isModulesDefinition()) {
			IFile modulesFile = project.getFile("/conf/modules.aap");
			String modulescontent = new GsonBuilder().setPrettyPrinting().create().toJson(modules);
			FileUtil.saveFile(modulesFile, modulescontent, monitor);
		}
	}

	/**
	 * Only the exact value "HTTP" selects the HTTP connector; any other value selects REST, and
	 * the instance is reused until resetConnection.
	 */
	public Connector getConnector() throws ClientProtocolException, IOException {
		if (connector == null) {
			if (settings.getConnectorType().equals("HTTP"))
				connector = new HttpConnector(settings);
			else {
				connector = new RestConnector(settings);
			}
		}
		return connector;
	}

	@Override
	public String getName() {
		return settings.getName();
	}

	/**
	 * Deletes the EXPRESSIONS folder only when the expressions option is set; scripts and conf
	 * files are left in place.
	 */
	public void delete(IProgressMonitor monitor, OverrideOptions options) throws CoreException {
		IProject project = getWorkspaceProject();
		if (options.isExpressions())
			project.getFolder("/EXPRESSIONS").delete(true, monitor);
	}

	/**
	 * Reloads the script list from the server, so lookups by code see scripts added since.
	 */
	public void refreshScripts(IProgressMonitor monitor) throws IOException {
		scripts = getConnector().getScripts(monitor);
	}

	public Scripts getScripts() {
		return scripts;
	}

	public Script getFavouriteScript(String scriptName) {
		return eventsNode.getScript(scriptName);
	}

	public Scripts getFavouriteScripts() {
		return eventsNode.getScripts();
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
		scripts.add(s);
	}

	/**
	 * Clearing first forces getConnector to build a new connector from the current settings, so
	 * bad settings fail here.
	 */
	public void resetConnection() throws ClientProtocolException, IOException {
		connector = null;
		getConnector();
	}

	/**
	 * The file is saved before the expression is added, so a failing save leaves the list
	 * unchanged.
	 */
	public void addExpression(Expression exp) throws CoreException {
		exp.save(getWorkspaceProject().getFolder("EXPRESSIONS"));
		this.expressions.add(exp);
	}

	public ExpressionCommitResult removeScript(Script script) throws CoreException, ClientProtocolException,
			IOException {
		// The server delete runs first; if it throws, nothing is removed locally. After it, the
		// script leaves the full list, the favourites and SCRIPTS, and conf/scripts.aap is
		// rewritten.
		ExpressionCommitResult res = getConnector().deleteScript(script);

		scripts.removeScript(script);
		eventsNode.removeScript(script);
		script.delete(getWorkspaceProject().getFolder("/SCRIPTS"), null);
		String scriptscontent = new GsonBuilder().setPrettyPrinting().create().toJson(scripts);
		IFile scriptsFile = getWorkspaceProject().getFile("/conf/scripts.aap");
		FileUtil.saveFile(scriptsFile, scriptscontent, null);
		return res;
	}

	public ExpressionCommitResult removeExpression(Expression expression) throws ClientProtocolException, IOException,
			CoreException {
		// Deletes on the server first, then removes the expression from the list and its files
		// from EXPRESSIONS.
		ExpressionCommitResult res = getConnector().deleteExpression(expression);
		this.expressions.removeExpression(expression);
		expression.delete(getWorkspaceProject().getFolder("/EXPRESSIONS"), null);
		return res;
	}

	/**
	 * Each call builds a new result and replaces the one returned by getSyncResult.
	 */
	public SyncRoot synchronize(IProgressMonitor monitor) throws Exception {
		sync = new SyncRoot(this, monitor);
		return sync;
	}

	public SyncRoot getSyncResult() {
		return sync;
	}

	/**
	 * Writes the server's autocomplete script to conf/autocomplete.data.js.
	 */
	public void updateAutoCompleteScript() throws CoreException, ClientProtocolException, IOException {
		String content = getConnector().getAutoCompleteScript();

		IProject ip = getWorkspaceProject();
		IFolder conf = ip.getFolder("conf");
		FileUtil.saveFile(conf, "autocomplete.data.js", content);
	}

	public ReleaseNotes getReleaseNotes() {
		return releases;
	}

	public Servers getServers() {
		return servers;
	}
}
