package org.zendarex.develop.plugin.nebula.grid.providers;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Abstract class with default behaviors for grid and tree viewers. 
 * <p>
 * <i>setTimestampFormat</i> lets user change the default timestamp format for DB2 and Oracle database.
 * </p>
 * <p>
 * Example EN: "yyyy-MM-dd-HH.mm.ss.SSSSSS" or "dd-MMM-yy HH.mm.ss"
 * Example FR: "dd/MM/yyyy HH:mm:ss:SSS".
 * </p>
 */
public abstract class AbstractDSGridTableLabelProvider extends LabelProvider {
	/**
	 * Null means subclasses fall back to the DB2 timestamp layout.
	 */
	protected String timestampFormat = null;	

	public void setTimestampFormat(String timestampFormat) {
		this.timestampFormat = timestampFormat;
	}
}
