/*
 * Dirty-state contract that CTabFolderCloseMenuListener checks on tab controls before closing.
 */
package org.zendarex.develop.plugin.swt.listeners;

public interface IModifyCheck {

	public boolean isDirty();
	public void resetDirty();
}
