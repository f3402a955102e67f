/*
 * A background job that runs a script file on the server behind a connector and prints the result
 * to the console. It reads the main file and builds a prefix from the header file named in
 * preferences and from any include files. It joins prefix and script with a newline and sends the
 * whole text with a commit flag. That flag comes from the constructor if given, otherwise from a
 * preference. Any failure cancels the job and is logged.
 */
package cyderix.remote.project.loader;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.remote.Connector;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ScriptTester extends Job{

	Connector c = null;
	File file = null;
	List<IFile> includes = null;
	/**
	 * Boxed so that null can mean no commit flag was passed, which makes run fall back to the
	 * preference.
	 */
	Boolean commit = null;
	
	public ScriptTester(Connector c,File file) {
		super("Script Tester");
		this.c = c;
		this.file = file;
	}

	/**
	 * Runs with the given transaction commit instead of the P_SCRIPT_TEST_TRANSACTION_COMMIT
	 * preference.
	 */
	public ScriptTester(Connector c,File file,boolean commit) {
		this(c, file);
		this.commit = commit;
	}
	
	/**
	 * Keeps the main file's filesystem location and the include list, whose files run appends
	 * after the header.
	 */
	public ScriptTester(Connector c,IFile main, List<IFile> includes) {
		super("Script Tester");
		this.c = c;
		this.file = main.getLocation().toFile();
		this.includes = includes;
	}

	protected IStatus run(IProgressMonitor monitor) {

		IStatus iret = Status.OK_STATUS;
		try{
			Console.info("-------------------------------------------------------------------------");
			Console.info("Testing script using server "+c.getLabel()+":");
			Console.info("FILE    "+file.getPath());
	
			String js = "";
			String inc = "";
			
			//Get current script
			FileInputStream fis = null;
			try
		    {
		      fis = new FileInputStream( file );
		      js = IOUtils.toString(fis);
		    }
		    finally
		    {
		      if(fis != null) fis.close();
		    }
			
		    // Include the master header file set in preferences if its name ends in ".js"
			String masterFileScript = Activator.getDefault().getPreferenceStore().getString("ACC_SCRIPT_TEST_HEADER");
			// A null name or one not ending in .js skips the header; otherwise its text starts the
			// prefix, and includes are added after it.
			if(masterFileScript != null && masterFileScript.toLowerCase().endsWith(".js")){
				
				Console.info("INCLUDE "+masterFileScript);
				
				try
			    {
			      fis = new FileInputStream( masterFileScript );
			      inc = IOUtils.toString(fis);
			    }
			    finally
			    {
			      if(fis != null) fis.close();
			    }
				
			}
			
			//Get includes
			if(includes != null && includes.size() > 0){
				for(IFile incl:includes){
					File f = incl.getLocation().toFile();
					
					Console.info("INCLUDE "+f);
					
					try
				    {
				      fis = new FileInputStream( f );
				      // A newline comes before each include, so header H with includes A and B
				      // gives the prefix H, newline, A, newline, B.
				      inc += "\n"+IOUtils.toString(fis);
				    }
				    finally
				    {
				      if(fis != null) fis.close();
				    }
					
				}
			}
			
			//Prepend included declarations
			js = inc + "\n" + js;
			
			// Get preferences to configure commit transaction
			boolean commit = this.commit != null ? this.commit : Activator.getDefault().getPreferenceStore().getBoolean("P_SCRIPT_TEST_TRANSACTION_COMMIT");
			Console.info("TRANSACTION COMMIT="+commit);
			
			//Execute and get result
			String ret = c.execScript(js,commit);

			Console.activate();
			Console.info("-------------------------------------------------------------------------\n"+ret);
			Console.info("-------------------------------------------------------------------------");
			NotifierDialog.notify("Cyderix", "Script Test Completed", NotificationType.SUCCESS);
			
		}catch(Exception e){
			iret = Status.CANCEL_STATUS;
			Console.error(e);
		}
		return iret;
	}

}
