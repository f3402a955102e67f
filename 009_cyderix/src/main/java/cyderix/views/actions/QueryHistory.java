/*
 * One entry in the query history list. The label shows the SQL cut to 100 characters, and running
 * the entry re-executes the full SQL in the query view.
 */
package cyderix.views.actions;

import cyderix.views.QueryView;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class QueryHistory extends Action {
	QueryView view;
	public QueryHistory(QueryView view,String sql) {
		// Example: a 150-character query is labelled with its first 100 characters followed by
		// "...".
		super(sql.length()>100?(sql.substring(0, 100)+"..."):sql);
		
		this.view=view;
		setToolTipText(sql);
		setImageDescriptor(Activator.getImageDescriptor("icons/query.png"));
	}
	
	public void run() {
		// The full SQL is read back from the tooltip, because the label may be shortened.
		view.executeQuery(this.getToolTipText());
	}
}
