/*
 * Defines the setters a progress display offers: a message, a cancel listener, and the minimum,
 * maximum and current value of its bar.
 */
package org.zendarex.develop.plugin.dialog;

import org.eclipse.swt.events.SelectionListener;

public interface IProgress {
    
    public void setMessageString(String message);
    
    public void setCancelListener(SelectionListener listener);
    
    public void setProgressMinimum(int minimum);
    
    public void setProgressMaximum(int maximum);
    
    public void setProgressSelection(int selection);
    
    
}
