package cyderix.remote;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

import org.mockito.MockedStatic;
import org.mockito.Mockito;

import com.cyderix.Activator;
import com.cyderix.InMemoryPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cyderix.api.factory.ProjectSettings;
import cyderix.api.tree.Project;
import cyderix.remote.project.loader.OverrideOptions;
import cyderix.remote.rest.RestConnector;
import cyderix.views.console.Console;
import stubs.platform.PlatformServer;

/**
 * The platform stand-in for the tests: started once on a free port; the plug-in's console, which
 * needs a workbench, writes to standard output instead. The tests run without a workspace, so a
 * project's workspace project is a folder of its own (resource()).
 */
public class StandIn {
	private static PlatformServer server;

	/**
	 * Starts the server once per JVM and answers its URL on every call. The method is synchronized
	 * so that two callers cannot both see server as null and start two servers.
	 */
	public static synchronized String url() throws Exception {
		if (server == null) {
			new ConsolePlugin();
			MessageConsole console = new MessageConsole("Cyderix", null);
			// Console's four static fields are set by reflection. "console" gets the
			// MessageConsole, and each stream gets a subclass whose println goes to standard
			// output. Other write methods keep MessageConsoleStream's behaviour.
			for (String name : new String[] { "console", "infoStream", "warnStream", "errorStream" }) {
				java.lang.reflect.Field f = Console.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, name.equals("console") ? console : new MessageConsoleStream(console) {
					@Override
					public void println(String message) {
						System.out.println(message);
					}
				});
			}
			// Port 0 lets the system pick a free port. getUrl() reports the one chosen.
			server = new PlatformServer(0);
			// the tests' thread is the UI thread, which jobs and threads reach through asyncExec
			Display.getDefault();
		}
		return server.getUrl();
	}

	/** A project's settings for agency DEMO: connector type REST or HTTP, with the fields given as JSON ($URL: the stand-in's). */
	public static ProjectSettings settings(String type, String json) throws Exception {
		String u = url();
		// Gson parses this leniently, so single-quoted names and values work. An empty json adds
		// no comma. "$URL" in the given fields becomes the server URL, so "gateway:'$URLgateway'"
		// becomes url() + "gateway".
		JsonObject o = new Gson().fromJson("{name:'demo',agency:'DEMO',user:'ADMIN',password:'admin'" + (json.isEmpty() ? "" : "," + json.replace("$URL", u)) + "}", JsonObject.class);
		// These are set after the parse, so they replace any url, aaUrl, bizurl or connectorType
		// given in json.
		o.addProperty("url", u);
		// The suffix is appended as is, so url() is taken to end with "/".
		o.addProperty("aaUrl", u + "aa/");
		o.addProperty("bizurl", u);
		o.addProperty("connectorType", type);
		return new Gson().fromJson(o, ProjectSettings.class);
	}

	public static Connector connect(String type) throws Exception {
		ProjectSettings s = settings(type, "");
		// Any type other than "REST" gives an HttpConnector.
		return type.equals("REST") ? new RestConnector(s) : new HttpConnector(s);
	}

	/**
	 * A project named "demo" on the stand-in, its workspace project in a new folder, loaded from the
	 * server and saved as the new-project wizard does, with the plug-in's default preferences.
	 */
	public static Project project(String type) throws Exception {
		// Preferences are installed before the project is made, so loading and saving read the
		// defaults.
		InMemoryPreferences.install();
		// Each call uses a new temporary folder, so projects never share files.
		final IProject ip = (IProject) resource(Files.createTempDirectory("workspace").toFile(), "demo", IProject.class);
		Project p = new Project(settings(type, "")) {
			@Override
			public IProject getWorkspaceProject() {
				return ip;
			}
		};
		// Load must come before save: save writes what the server sent.
		p.loadFromServer(new NullProgressMonitor(), new OverrideOptions());
		p.save(new NullProgressMonitor(), new OverrideOptions());
		return p;
	}

	/** A workspace resource (project, folder or file) kept as the file at path under the workspace folder root. */
	public static IResource resource(final File root, final String path, Class<?> type) {
		// Every resource is a proxy over the file root/path. Children are made lazily, one proxy
		// per call.
		final File f = new File(root, path);
		return (IResource) Proxy.newProxyInstance(StandIn.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, a) -> {
			String name = m.getName();
			if (name.equals("getFile") || name.equals("getFolder"))
				return resource(root, (path + "/" + a[0]).replaceAll("/+", "/").replaceAll("^/|/$", ""), name.equals("getFile") ? IFile.class : IFolder.class);
			// With a stream, create and setContents copy it over the file. Without one, create
			// makes the directories.
			if ((name.equals("create") || name.equals("setContents")) && a[0] instanceof InputStream)
				Files.copy((InputStream) a[0], f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else if (name.equals("create"))
				f.mkdirs();
			else if (name.equals("delete"))
				FileUtils.deleteQuietly(f);
			else if (name.equals("move"))
				FileUtils.moveFile(f, new File(root, a[0].toString()));
			else if (name.equals("members")) {
				File[] files = f.listFiles();
				IResource[] r = new IResource[files.length];
				for (int i = 0; i < r.length; i++)
					r[i] = resource(root, path + "/" + files[i].getName(), files[i].isDirectory() ? IFolder.class : IFile.class);
				return r;
			}
			switch (name) {
			// A resource exists, is accessible and is open exactly when its file exists.
			case "exists": case "isAccessible": case "isOpen": return f.exists();
			case "getName": return f.getName();
			case "getContents": return new FileInputStream(f);
			case "getLocation": return new Path(f.getAbsolutePath());
			case "getFullPath": return new Path("/" + path);
			case "getProject": return resource(root, path.split("/")[0], IProject.class);
			// Equality and hashCode both go by path, so two proxies of one path are equal.
			case "equals": return a[0] != null && proxy.toString().equals(a[0].toString());
			case "hashCode": return path.hashCode();
			case "toString": return path;
			}
			// Every other method does nothing and answers false, 0 or null.
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
		});
	}

	/**
	 * Until closed, the workbench (PlatformUI) and the workspace (ResourcesPlugin) are mocks, the
	 * workspace holding the project p, and the plug-in's images (which outside OSGi it cannot find) are blank.
	 */
	public static AutoCloseable workbench(Project p) {
		// CALLS_REAL_METHODS keeps Activator's other static methods real. Only getImageDescriptor
		// is stubbed.
		final MockedStatic<Activator> images = Mockito.mockStatic(Activator.class, Mockito.CALLS_REAL_METHODS);
		images.when(() -> Activator.getImageDescriptor(Mockito.anyString())).thenReturn(ImageDescriptor.getMissingImageDescriptor());
		// Deep stubs make chained calls, such as getWorkspace().getRoot(), answer mocks instead of
		// null.
		final MockedStatic<PlatformUI> ui = Mockito.mockStatic(PlatformUI.class, Mockito.RETURNS_DEEP_STUBS);
		final MockedStatic<ResourcesPlugin> workspace = Mockito.mockStatic(ResourcesPlugin.class, Mockito.RETURNS_DEEP_STUBS);
		// Only p's name answers with its workspace project.
		Mockito.when(ResourcesPlugin.getWorkspace().getRoot().getProject(p.getName())).thenReturn(p.getWorkspaceProject());
		// Static mocks stay active on this thread until closed, so callers close this in
		// try-with-resources.
		return () -> {
			images.close();
			ui.close();
			workspace.close();
		};
	}
}
