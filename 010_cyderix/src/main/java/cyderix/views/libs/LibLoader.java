/*
 * Loads a node's children on a worker thread and reports to the view on the UI thread:
 * startLoading first, then endLoading with either the children or the exception.
 */
package cyderix.views.libs;

import cyderix.views.LibView;
import cyderix.views.console.Console;

import org.eclipse.swt.widgets.Display;

public class LibLoader implements Runnable{

	private LibView view;
	private AITEM parent;

	public LibLoader(LibView logView, AITEM parent) {
		this.view = logView;
		this.parent = parent;
	}
	
    public void run() {
    	try {
    		Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					view.startLoading();		
				}
    			
    		});
			// This blocking load runs off the UI thread; the two queued runnables then run in the
			// order they were posted.
			final Object[] childs = (Object[]) parent.getChildren();
			Display.getDefault().asyncExec(new Runnable(){

				public void run() {
					view.endLoading(parent,childs);						
				}
			});    		

		} catch (final Exception e) {
			e.printStackTrace();
			Console.error(e);
    		Display.getDefault().asyncExec(new Runnable(){

				public void run() {
					view.endLoading(e);						
				}
			});
		}
	}
}
