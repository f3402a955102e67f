/*
 * Abstract base adding key and dispose interfaces; inherited widgetDisposed satisfies
 * DisposeListener.
 */
package org.zendarex.develop.plugin.swt.textViewer.listener;

import org.eclipse.swt.events.DisposeListener;

public abstract class TextKeyManager20140401 extends DosomeTextManager implements ITextKeyListener,DisposeListener{
}
