/*
 * Installs bundled JavaScript resources as scripts on a server, keyed by upper-cased name. It
 * caches whether each name already exists, so the server is asked at most once per name for each
 * instance. Cached answers are not refreshed later, except that deploy marks a name true after a
 * successful save.
 */
package cyderix.remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;

public class ScriptDeployer 
{
	private Hashtable<String,Boolean> _deployedScripts = new Hashtable<String,Boolean>();
	private Connector c;
	
	public ScriptDeployer( Connector c)
	{
		this.c = c;
	}
	
	public boolean isDeployed(String name) throws IOException
	{
		// Upper-casing makes foo and FOO share one cache entry and one lookup.
		name = name.toUpperCase();
		if (_deployedScripts.containsKey(name) == false) 
		{
			boolean exists = c.getScripts(null).getByCode(name) != null ? true : false;
			_deployedScripts.put(name, exists);
		}

		return _deployedScripts.get(name);
	}

	public void deploy(String scriptName) throws IOException {
		
		scriptName = scriptName.toUpperCase();
		
		// For scriptName foo this loads FOO.js from this class's package. The resource must exist,
		// and it is read even when the script is already deployed.
		InputStream input = this.getClass().getResourceAsStream(scriptName + ".js");
        StringWriter writer = new StringWriter();
        IOUtils.copy(input, writer, "UTF-8");
        input.close();

		String script = writer.toString();

		if (isDeployed(scriptName) == false) {
			Script s = new Script(scriptName,scriptName,null,null);
			s.setScriptText(script);
			ExpressionCommitResult res = c.saveScript(s,true);
			
			// A failed save leaves the cache unchanged and surfaces the server's message as an
			// IOException.
			if( res.success==false )
				throw new IOException(res.message);
			
			_deployedScripts.put(scriptName, true);
		}
	}
}
