/*
 * Resolves a launch configuration's main script and include scripts to workspace files, then hands
 * them to a ScriptTester with the project's connector. debug reads the "script" and "includepath"
 * attributes and looks up the project named in the main script path. It checks that every file
 * exists, clears the console if the preference asks for it, and saves the active editor if it has
 * unsaved changes. Only after all of these steps does it schedule the tester.
 */
package cyderix.debug.configuration;

import cyderix.api.factory.ProjectFactory;
import cyderix.api.tree.Project;
import cyderix.remote.Connector;
import cyderix.remote.project.loader.ScriptTester;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ScriptDebug 
{
	private class ScriptFile
	{
		String projectName;
		String path;
		/**
		 * Splits a path of the form X/project/rest. The text up to the first slash is dropped, the
		 * next segment becomes projectName and the remainder becomes path. For "/Demo/lib/a.js"
		 * this gives projectName "Demo" and path "lib/a.js". The input needs at least two slashes.
		 */
		private ScriptFile(String str)
		{
			str=str.substring(str.indexOf("/")+1);
			projectName=str.substring(0,str.indexOf("/"));
			path=str.substring(str.indexOf("/")+1);
		}
	}
	
	private ArrayList<IFile> include=new ArrayList<IFile>();
	private IFile script;
	
	public void debug(ILaunchConfiguration configuration, IProgressMonitor monitor) throws Exception 
	{
		String s=configuration.getAttribute("script",(String)null);
		// The added "0" lands in the leading segment the constructor drops, so "/Demo/main.js"
		// parses to project Demo and path main.js.
		ScriptFile main=new ScriptFile("0"+s);
		
		String projectName=main.projectName;
		Project p=ProjectFactory.getProject(projectName,false,monitor);
		IProject ip=p.getWorkspaceProject();
		
	
		List<String> lstInclude = configuration.getAttribute("includepath", (List)null);
		if(lstInclude==null) lstInclude=new ArrayList<String>();
		// Each include is resolved in the main script's project using only its path part; its own
		// project segment is not used. The first missing include throws before the main script is
		// checked.
		for(String str:lstInclude)
		{
			ScriptFile inc=new ScriptFile(str);
			IFile includeFile=ip.getFile(inc.path);
			if(!includeFile.exists())
			{
				 throw new Exception("Script "+str+" does not exists in "+p.getName());
			}
			include.add(includeFile);
		}
		
		
		
		script=ip.getFile(main.path);
		if(!script.exists())
		{
			 throw new Exception("Script "+s+" does not exists in "+p.getName());
		}
		
		boolean autoClear=Activator.getDefault().getPreferenceStore().getBoolean("ACC_AUTO_CLEAR_CONSOLE");
		if(autoClear)
		{
			Console.clear();
		}
		
		Connector c=p.getConnector();
		
		IWorkbench wb=PlatformUI.getWorkbench();
		IWorkbenchWindow window=wb.getActiveWorkbenchWindow();
		if(window!=null)
		{
			IWorkbenchPage page =window.getActivePage();
			if(page!=null)
			{
				IEditorPart editor= page.getActiveEditor();
				// Only the active editor is saved, and only when it has unsaved changes; other
				// dirty editors are left as they are.
				if(editor!=null && editor.isDirty())
				{
					editor.doSave(monitor);
				}
			}
		}
			
		ScriptTester tester=new ScriptTester(c,script, include);
		tester.schedule();
	}
}
