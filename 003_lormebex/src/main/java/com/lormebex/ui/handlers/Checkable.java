package com.lormebex.ui.handlers;

/**
 * Represents a checkable UI item.
 * 
 */
public interface Checkable
{

    /**
     * Current checked state of the item.
     */
    boolean isChecked();

    /**
     * Sets the checked state; what the returned boolean means depends on each implementation.
     */
    boolean setChecked(boolean b);

}
