/*
 * Gives access to the SWT control behind a view component.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

import org.eclipse.swt.widgets.Control;

public interface ViewComponent
{
	public Control getControl();
}
