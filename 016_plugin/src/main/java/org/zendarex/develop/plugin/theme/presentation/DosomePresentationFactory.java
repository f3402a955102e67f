/*
 * Declares entry points that build stack presentations for editors, views and standalone views,
 * and a sash builder. Each presentation builder gets a parent composite and a stack site, the
 * standalone one also gets a showTitle flag, and the sash builder takes a parent and SWT style
 * bits. The constructor ends in an Error, so none of these instance methods can be reached through
 * an object of this class.
 */
package org.zendarex.develop.plugin.theme.presentation;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * Presentation factory for editor and view stacks. It was built without the
 * workbench presentation types, so every member fails with an {@link Error}.
 */
public class DosomePresentationFactory {

	private static int nextId = 0;

	private static int sequence = 0;
	
	public DosomePresentationFactory() {
		throw new Error("Unresolved compilation problems: \n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.internal.presentations cannot be resolved\n\tThe import org.eclipse.ui.presentations cannot be resolved\n\tThe import org.eclipse.ui.presentations cannot be resolved\n\tThe import org.eclipse.ui.presentations cannot be resolved\n\tAbstractPresentationFactory cannot be resolved to a type\n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tDefaultTabFolder cannot be resolved to a type\n\tDefaultTabFolder cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a variable\n\tIStackPresentationSite cannot be resolved to a variable\n\tPresentablePartFolder cannot be resolved to a type\n\tPresentablePartFolder cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardEditorSystemMenu cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultMultiTabListener cannot be resolved to a type\n\tDefaultSimpleTabListener cannot be resolved to a type\n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a variable\n\tIStackPresentationSite cannot be resolved to a variable\n\tThe method getControl() is undefined for the type DosomeDefaultTabFolder\n\tThe method setMinimumCharacters(int) is undefined for the type DosomeDefaultTabFolder\n\tPresentablePartFolder cannot be resolved to a type\n\tPresentablePartFolder cannot be resolved to a type\n\tThe method setUnselectedCloseVisible(boolean) is undefined for the type DosomeDefaultTabFolder\n\tThe method setUnselectedImageVisible(boolean) is undefined for the type DosomeDefaultTabFolder\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardViewSystemMenu cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultSimpleTabListener cannot be resolved to a type\n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tEmptyTabFolder cannot be resolved to a type\n\tEmptyTabFolder cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardViewSystemMenu cannot be resolved to a type\n\tThe method createSash(Composite, int) of type DosomePresentationFactory must override or implement a supertype method\n\tAbstractPresentationFactory cannot be resolved to a type\n");
	}
	
	public StackPresentation createEditorPresentation(Composite parent, IStackPresentationSite site) {
		throw new Error("Unresolved compilation problems: \n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tDefaultTabFolder cannot be resolved to a type\n\tDefaultTabFolder cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a variable\n\tIStackPresentationSite cannot be resolved to a variable\n\tPresentablePartFolder cannot be resolved to a type\n\tPresentablePartFolder cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardEditorSystemMenu cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultMultiTabListener cannot be resolved to a type\n\tDefaultSimpleTabListener cannot be resolved to a type\n");
	}

	public StackPresentation createViewPresentation(Composite parent, IStackPresentationSite site) 
	{		
		throw new Error("Unresolved compilation problems: \n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a variable\n\tIStackPresentationSite cannot be resolved to a variable\n\tThe method getControl() is undefined for the type DosomeDefaultTabFolder\n\tThe method setMinimumCharacters(int) is undefined for the type DosomeDefaultTabFolder\n\tPresentablePartFolder cannot be resolved to a type\n\tPresentablePartFolder cannot be resolved to a type\n\tThe method setUnselectedCloseVisible(boolean) is undefined for the type DosomeDefaultTabFolder\n\tThe method setUnselectedImageVisible(boolean) is undefined for the type DosomeDefaultTabFolder\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardViewSystemMenu cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultThemeListener cannot be resolved to a type\n\tDefaultSimpleTabListener cannot be resolved to a type\n");
	}

	public StackPresentation createStandaloneViewPresentation(Composite parent, IStackPresentationSite site, boolean showTitle) {
		throw new Error("Unresolved compilation problems: \n\tStackPresentation cannot be resolved to a type\n\tIStackPresentationSite cannot be resolved to a type\n\tEmptyTabFolder cannot be resolved to a type\n\tEmptyTabFolder cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tTabbedStackPresentation cannot be resolved to a type\n\tStandardViewSystemMenu cannot be resolved to a type\n");
	}
	
	public Sash createSash(Composite parent, int style) 
	{
		throw new Error("Unresolved compilation problems: \n\tThe method createSash(Composite, int) of type DosomePresentationFactory must override or implement a supertype method\n\tAbstractPresentationFactory cannot be resolved to a type\n");
	}
}
