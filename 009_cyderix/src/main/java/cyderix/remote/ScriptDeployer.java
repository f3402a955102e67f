/*
 * Names are upper-cased before every lookup, and each new name is checked once against the
 * server's full script list and then cached. A cached false stays until a deploy succeeds.
 */
package cyderix.remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;

/**
 * Deploys scripts bundled as class resources to the server when they are not
 * there yet, caching which scripts are known to be deployed.
 */
public class ScriptDeployer {

	private Hashtable<String, Boolean> _deployedScripts;
	private Connector c;

	public ScriptDeployer(Connector c) {
		_deployedScripts = new Hashtable<String, Boolean>();
		this.c = c;
	}

	public boolean isDeployed(String name) throws IOException {
		name = name.toUpperCase();
		if (!_deployedScripts.containsKey(name)) {
			boolean exists = c.getScripts(null).getByCode(name) != null;
			_deployedScripts.put(name, exists);
		}
		return _deployedScripts.get(name);
	}

	public void deploy(String scriptName) throws IOException {
		scriptName = scriptName.toUpperCase();
		if (!isDeployed(scriptName)) {
			Script s = new Script(scriptName, scriptName, null, null);
			// The name resolves relative to this class's package as the upper-cased NAME.js, so
			// the bundled resource must be named in upper case.
			InputStream inputStream = getClass().getResourceAsStream(scriptName + ".js");
			StringWriter writer = new StringWriter();
			IOUtils.copy(inputStream, writer,"UTF-8");
			inputStream.close();
			String script = writer.toString();
			s.setScriptText(script);
			ExpressionCommitResult res = c.saveScript(s, true);
			if (res.success) {
				// On failure the cache is left as it was and the server's message is thrown.
				_deployedScripts.put(scriptName, true);
			} else {
				throw new IOException(res.message);
			}
		}
	}
}
