/*
 * Runs the JavaScript file open in the active editor as a script test against the project's
 * connector, using a background ScriptTester job. It can clear the Console first, and it saves
 * unsaved edits so the tested file matches the editor. Whether the test runs is decided from a
 * preference, a confirmation question and the forceCommit flag. Without an active editor on a .js
 * file, it only logs an error.
 */
package cyderix.views.actions;

import cyderix.remote.Connector;
import cyderix.remote.project.loader.ScriptTester;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class ScriptTest extends Action {
	ProjectView projectView;
	boolean forceCommit;
	public ScriptTest(ProjectView projectView) {
		// The default path does not force a commit.
		this(projectView, false);
	}

	/**
	 * With forceCommit the test runs with transaction commit, whatever the preference says.
	 */
	public ScriptTest(ProjectView projectView, boolean forceCommit) {
		this.projectView=projectView;
		this.forceCommit=forceCommit;
		setText("Test Script");
		setToolTipText("Test Script");
		setImageDescriptor(Activator.getImageDescriptor("icons/testscript.png"));
	}
	
	public void run() {
		try {
		  IWorkbench wb = PlatformUI.getWorkbench();  
		  IWorkbenchWindow window = wb.getActiveWorkbenchWindow();  
		  IWorkbenchPage page = window.getActivePage();
		  IEditorPart editor = page.getActiveEditor();
		  if (editor!=null) {
			  IEditorInput input = editor.getEditorInput();
			  // This expects a file-backed editor. Any other kind of editor input makes the cast
			  // fail, and that failure is reported in the catch.
			  IPath path =((FileEditorInput)input).getPath();
			  if ("js".equals(path.getFileExtension())) {
				  boolean  bret = Activator.getDefault().getPreferenceStore().getBoolean("ACC_AUTO_CLEAR_CONSOLE");
				  if(bret){
					  Console.clear();
				  }
				  Connector c = projectView.getProject().getConnector();
				  
				  // Saving first makes the tester read the file as it is shown in the editor, not
				  // the last saved copy.
				  if (editor.isDirty()) editor.doSave(null);
				  //askUSER if he want to commit or not
				  boolean commit = Activator.getDefault().getPreferenceStore().getBoolean("P_SCRIPT_TEST_TRANSACTION_COMMIT");
				  // When committing is enabled by preference, the user must confirm; declining cancels the test
				  // entirely.
				  if (commit && !forceCommit) {
					  // The question is only asked when the preference is on and commit is not
					  // forced.
					  commit=MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Question", "Script Test is runnig with Transaction commit. do you wish to commit the changes of your script?");
				  }
				  else commit=true;
				  if (commit) {
					  // Only the forced case passes true explicitly. Otherwise the two-argument
					  // constructor is used, and the commit flag computed above is not passed on.
					  ScriptTester tester= forceCommit ? new ScriptTester(c,path.toFile(),true) : new ScriptTester(c,path.toFile());
					  tester.schedule();
				  }
			  }
			  else Console.error("No Active javascript Editor");
		  }
		  else Console.error("No Active javascript Editor");
		}catch(Exception e){
				e.printStackTrace();
				Console.error(e);
		}
	}
	
}
