/*
 * Launches a configuration by passing it to a new ScriptDebug; any exception, such as a missing
 * script, goes to the plugin console instead of to the launch framework.
 */
package cyderix.debug.configuration;

import cyderix.views.console.Console;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class CyderixLocalLaunchDelegate extends LaunchConfigurationDelegate 
{
	public CyderixLocalLaunchDelegate() {
	
	}
	
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		ScriptDebug debug=new ScriptDebug();
		try {
			debug.debug(configuration, monitor);
		} catch (Exception e) {
			Console.error(e);
		}
	}
}
