/*
 * Toggles auto-filtering of the project tree as a check-box action; turning it off also empties
 * the filter text field.
 */
package cyderix.views.actions;

import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class AutoFilterAction extends Action {
	ProjectView projectView;

	public AutoFilterAction(ProjectView projectView) {
		super("Auto Filter", AS_CHECK_BOX);
		this.projectView = projectView;
		setChecked(false);
		this.setToolTipText("Auto Filter");
		this.setImageDescriptor(Activator
				.getImageDescriptor("icons/autoFilter.png"));
	}

	public void run() {
		projectView.AUTO_FILTER = isChecked();
		if(!isChecked()){
			projectView.tree.getFilterControl().setText("");
		}
	}
}
