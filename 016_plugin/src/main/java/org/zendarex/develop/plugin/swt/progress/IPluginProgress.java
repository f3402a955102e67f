package org.zendarex.develop.plugin.swt.progress;

/**
 * <font style="color:#3C78D8">
 * <b>IPluginProgress</b></font><br><br>
 *
 */
public interface IPluginProgress {
	
	/**
	 * simple method to set progressbar in "ON" state
	 * 
	 * @param	action		caller Object
	 * @param	title		text in statusbar label
	 */
	public void startProgress(Object action, String title);
	
	
	/**
	 * simple method to set progressbar in "OFF" state<br>
	 * <br><br>
	 * 
	 * @param	action	caller Object
	 */
	public void doneProgress(Object action);
	

}
