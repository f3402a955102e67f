/*
 * Converts an SWT side constant to a layout position code: LEFT 1, RIGHT 2, TOP 3, BOTTOM 4, and
 * -1 for any other value.
 */
package org.zendarex.develop.plugin.tabsash;

import org.eclipse.swt.SWT;

public class PageLayout {

    public static int swtConstantToLayoutPosition( final int swtConstant )
    {
        switch( swtConstant )
        {
            case SWT.TOP:
                return 3;
            case SWT.BOTTOM:
                return 4;
            case SWT.LEFT:
                return 1;
            case SWT.RIGHT:
                return 2;
            default:
                return -1;
        }
    }
}
