/*
 * Builds the editing perspective: a navigator view docked to the left of the visible editor area,
 * which the user cannot close.
 */
package com.lormebex.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class EditPerspective implements IPerspectiveFactory {

	public final static String ID = "com.lormebex.ui.EditPerspective"; //$NON-NLS-1$
	
    @Override
    public void createInitialLayout(IPageLayout layout) {
        // The false hides the view's title bar; 0.35f gives the navigator 35% of the editor area's
        // former width.
        layout.addStandaloneView("com.lormebex.view.navigator.ThoughtsNavigator", false, IPageLayout.LEFT, 0.35f, layout.getEditorArea()); //$NON-NLS-1$
        
        layout.setEditorAreaVisible(true);

        layout.getViewLayout("com.lormebex.view.navigator.ThoughtsNavigator").setCloseable(false); //$NON-NLS-1$
        layout.setFixed(false);
    }
    
}
