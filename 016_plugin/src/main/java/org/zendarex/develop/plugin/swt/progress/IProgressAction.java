/*
 * Wraps a Runnable so that an optional progress indicator is switched on before the task runs and
 * off after it ends, showing runTitle while it works. Set the runnable, title and progress object
 * through the setters before calling run; with no runnable set, run does nothing and the indicator
 * is never touched.
 */
package org.zendarex.develop.plugin.swt.progress;

import org.zendarex.develop.plugin.NLS_Constants;

/**
 * <font style="color:#3C78D8">
 * <b>IProgressAction</b></font><br><br>
 *
 */
public class IProgressAction implements Runnable {

	//--- vars ---//
	private Runnable		runnable		= null;
	/**
	 * Default status text, used unless setRunTitle replaces it.
	 */
	private String			runTitle		= NLS_Constants.LABEL_PROCESSING;
	private IPluginProgress	pluginProgress	= null;	// progressbar with startProgress() and doneProgress() methods
			
	
	@Override
	public void run() {
		if (runnable != null) {
			if (pluginProgress != null) pluginProgress.startProgress(this, runTitle);
			// The finally block calls doneProgress even when the task throws, so the indicator is
			// not left on; the exception still reaches the caller.
			try {
				runnable.run();
			} finally {
				if (pluginProgress != null) pluginProgress.doneProgress(this);
			}
		}
	}
	
	
	//--- accessors ---//
	
	public Runnable getRunnable() {
		return runnable;
	}
	
	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}
	
	public String getRunTitle() {
		return runTitle;
	}
	
	public void setRunTitle(String monitor) {
		this.runTitle = monitor;
	}
	
	public IPluginProgress getPluginProgress() {
		return pluginProgress;
	}
	
	public void setPluginProgress(IPluginProgress pluginProgress) {
		this.pluginProgress = pluginProgress;
	}

} // end IProgressAction
