/*
 * Toggles the enabled flag of the expression behind the first selected ExpressionNode, then hands
 * over to the inherited CommitAction run with true. Any other selection does nothing, and any
 * failure is printed and shown through the view's error display.
 */
package cyderix.views.actions;

import cyderix.api.tree.ExpressionNode;
import cyderix.views.ProjectView;

import com.cyderix.Activator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DisableExpression extends CommitAction {


	public DisableExpression(ProjectView projectView) {
		super(projectView);
		setText("Disable/Enable");
		setToolTipText("Disable/Enable");
		setImageDescriptor(Activator.getImageDescriptor("icons/disabled.gif"));		
	}
	
	public void run(){
		try{
			ISelection selection = projectView.getViewer().getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof ExpressionNode) {
				ExpressionNode expn = (ExpressionNode) obj;
				expn.getExpression().setEnabled(!expn.getExpression().isEnabled());			
				super.run(true);
			}
		}catch(Exception e){
			e.printStackTrace();
			projectView.showError(e.getMessage());
		}
	}
}
