/*
 * Toolbar action on a LogView that asks the view to fetch its log and reports any exception to the
 * Console.
 */
package cyderix.views.actions;

import cyderix.views.LogView;
import cyderix.views.console.Console;

import com.cyderix.Activator;

import org.eclipse.jface.action.Action;

public class GetLog extends Action {
	LogView view;
	public GetLog(final LogView view){	
		this.view=view;
		this.setText("Get Log");
		this.setToolTipText("Get Log");
		this.setImageDescriptor(Activator.getImageDescriptor("icons/search.png"));
	}
	/**
	 * No selection is read; the view decides which log to fetch.
	 */
	public void run(){
		try{	
			view.getLog();			
		}
		catch(final Exception e){
			Console.error(e);																
		}
	}	
}
