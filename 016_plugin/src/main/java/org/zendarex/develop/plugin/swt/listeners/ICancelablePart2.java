/*
 * Declares running-state, cancel and close-time cancel checks for a part.
 */
package org.zendarex.develop.plugin.swt.listeners;

public interface ICancelablePart2 {

	public boolean isRunning();
	public void doCancel();
	public boolean isCancelOnCloseNeeded();
	public boolean promptToCancelOnClose();
	
}
