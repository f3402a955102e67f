/*
 * Project-view action that, when the first selected tree element is a script node, makes sure a
 * unit-test file exists for it under the project's JUNIT folder and opens that file in the
 * workbench's default editor for its name. On first use it builds a header comment and a
 * JavaScript skeleton, saves it, resets and refreshes the unit-test tree node, and shows a
 * notification. An existing file is opened as it is. Exceptions are reported to the Console, not
 * thrown.
 */
package cyderix.views.actions;

import cyderix.api.tree.Project;
import cyderix.api.tree.ScriptNode;
import cyderix.api.util.FileUtil;
import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.ProjectView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class AddScriptUnitTest extends Action {

	ProjectView projectView;

	public AddScriptUnitTest(ProjectView projectView) {
		super("Create Unit Test");
		this.projectView = projectView;
		setToolTipText("Create Unit Test");
		setImageDescriptor(Activator.getImageDescriptor("icons/unitTest.gif"));
	}

	@Override
	public void run() {

		try {
			ISelection selection = projectView.viewer.getSelection();
			// Only the first selected element is used. A non-structured selection makes the cast
			// fail, which ends in the catch.
			Object obj = ((IStructuredSelection) selection).getFirstElement();

			if (obj instanceof ScriptNode) {
				ScriptNode s = (ScriptNode) obj;
				Project p = projectView.getProject();
				// For a script file name X, the path is /JUNIT/X.test.js in the workspace project.
				IFile file = p.getWorkspaceProject().getFile("/JUNIT/" + s.getScript().getFileName() + ".test.js");
				// Existing tests are never overwritten; generation is skipped and the file is only
				// opened.
				if (!file.exists()) {
					StringBuffer sb = new StringBuffer();
					sb.append("/*------------------------------------------------------------------------------------------------------/\n");
					sb.append("| Program\t\t: " + s.getScript().getCode() + ".test.js\n");
					sb.append("| Event\t\t\t: Unit Test file for " + s.getScript().getCode() + " \n");
					sb.append("|\n");
					sb.append("| Usage\t\t\t: \n");
					sb.append("| Notes\t\t\t: auto generated unit test Script by Cyderix Eclipse Plugin \n");
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					sb.append("| Created by\t: " + p.getSettings().getUser().toUpperCase() + "\n");
					sb.append("| Created at\t: " + sdf.format(new Date()) + "\n");
					sb.append("|\n");
					sb.append("/------------------------------------------------------------------------------------------------------*/\n");
					// The skeleton evaluates the script fetched by its code before the user's try
					// block.
					sb.append("eval(getScriptText('" + s.getScript().getCode() + "'));\n");
					sb.append("try{\n//TODO:write your code here\n}catch(e){\n\taa.print('ERROR:'+e)\n}\n");
					FileUtil.saveFile(file, sb.toString(), null);
					// The unit-test node is reset before the viewer refresh, so the refresh starts
					// from that node after the file is saved.
					p.getUnitTests().reset();
					projectView.getViewer().refresh(p.getUnitTests());
					NotifierDialog.notify("Unit Test", "Unit Test " + file.getName() + " created", NotificationType.INFO);
				}
				// If no editor is registered for the name, desc is null and the failure lands in
				// the catch.
				IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				FileEditorInput editor = new FileEditorInput(file);
				page.openEditor(editor, desc.getId());

			}
		} catch (Exception e) {
			Console.error(e);
		}
	}

}
