package cyderix.remote;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cyderix.api.factory.ProjectSettings;
import cyderix.remote.rest.RestConnector;
import cyderix.views.console.Console;
import stubs.platform.PlatformServer;

/**
 * The platform stand-in for the tests: started once on a free port; the plug-in's console, which
 * needs a workbench, writes to standard output instead.
 */
public class StandIn {
	private static PlatformServer server;

	public static synchronized String url() throws Exception {
		if (server == null) {
			new ConsolePlugin();
			MessageConsole console = new MessageConsole("Cyderix", null);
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
			server = new PlatformServer(0);
		}
		return server.getUrl();
	}

	/** A project's settings for agency DEMO: connector type REST or HTTP, with the fields given as JSON ($URL: the stand-in's). */
	public static ProjectSettings settings(String type, String json) throws Exception {
		String u = url();
		JsonObject o = new Gson().fromJson("{name:'demo',agency:'DEMO',user:'ADMIN',password:'admin'" + (json.isEmpty() ? "" : "," + json.replace("$URL", u)) + "}", JsonObject.class);
		o.addProperty("url", u);
		o.addProperty("aaUrl", u + "aa/");
		o.addProperty("bizurl", u);
		o.addProperty("connectorType", type);
		return new Gson().fromJson(o, ProjectSettings.class);
	}

	public static Connector connect(String type) throws Exception {
		ProjectSettings s = settings(type, "");
		return type.equals("REST") ? new RestConnector(s) : new HttpConnector(s);
	}
}
