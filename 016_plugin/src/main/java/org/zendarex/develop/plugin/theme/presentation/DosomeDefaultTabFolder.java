/*
 * Declares a folder built from a parent composite, SWT style bits and close and detach flags, with
 * setters for a toolbar control and a font. DosomePresentationManager keeps these folders in lists
 * per int key and maps each one from its CTabFolder.
 */
package org.zendarex.develop.plugin.theme.presentation;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab folder for the workbench presentation. It was built without the workbench
 * presentation types, so every member fails with an {@link Error}.
 */
public class DosomeDefaultTabFolder {

	/**
	 * @param parent
	 *            The parent composite.
	 * @param style
	 *            The SWT style bits.
	 */
	public DosomeDefaultTabFolder(Composite parent, int style, boolean closeable, boolean detachable) 
	{
		throw new Error("Unresolved compilation problems: \n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tDefaultTabFolder cannot be resolved to a type\n\tThe method setToolbar(Control) of type DosomeDefaultTabFolder must override or implement a supertype method\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tDefaultTabFolder cannot be resolved to a type\n\tThe method getControl() is undefined for the type DosomeDefaultTabFolder\n\tThe method layout(boolean) is undefined for the type DosomeDefaultTabFolder\n\tThe method computeTabHeight() is undefined for the type DosomeDefaultTabFolder\n");
	}
	
	public void setToolbar(Control toolbar) 
	{
		throw new Error("Unresolved compilation problems: \n\tThe method setToolbar(Control) of type DosomeDefaultTabFolder must override or implement a supertype method\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tThe method getContentParent() is undefined for the type DosomeDefaultTabFolder\n\tDefaultTabFolder cannot be resolved to a type\n");
	}
	
	public void setFont(Font font) 
	{
		throw new Error("Unresolved compilation problems: \n\tThe method getControl() is undefined for the type DosomeDefaultTabFolder\n\tThe method layout(boolean) is undefined for the type DosomeDefaultTabFolder\n\tThe method computeTabHeight() is undefined for the type DosomeDefaultTabFolder\n");
	}
}
