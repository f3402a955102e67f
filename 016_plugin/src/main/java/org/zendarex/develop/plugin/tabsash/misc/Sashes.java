/*
 * Public per-side Sash slots; any side not filled stays null.
 */
package org.zendarex.develop.plugin.tabsash.misc;

import org.eclipse.swt.widgets.Sash;

public class Sashes {
    public Sash left; 
    public Sash right; 
    public Sash bottom; 
    public Sash top;
}
