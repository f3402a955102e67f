/*
 * Asks the view's current project to regenerate its autocomplete script and reports success with a
 * notification. On failure the stack trace is printed, the message goes to the view's error
 * display, and the success notification is skipped.
 */
package cyderix.views.actions;

import cyderix.notification.notifier.NotificationType;
import cyderix.notification.notifier.NotifierDialog;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class GenerateAutoComplete extends Action {
	ProjectView projectView;

	public GenerateAutoComplete(ProjectView projectView) {	
		this.projectView = projectView;
		setText("Generate Autocomplete");
		setToolTipText("Generate Autocomplete");
		setImageDescriptor(Activator.getImageDescriptor("icons/contentAssistant.png"));
	}

	public void run() {		
		try {
			projectView.getProject().updateAutoCompleteScript();
			NotifierDialog.notify("Cyderix", "Autocomplete Data Updated", NotificationType.SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			projectView.showError(e.getMessage());
		}
	}

}
