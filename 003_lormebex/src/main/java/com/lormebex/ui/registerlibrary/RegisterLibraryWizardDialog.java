package com.lormebex.ui.registerlibrary;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog hosting the wizard to register a thought library.
 */
public class RegisterLibraryWizardDialog
        extends WizardDialog {

    /**
     * Class constructor.
     *
     * @param parent the parent shell widget
     * @param wizard the wizard to load
     */
    public RegisterLibraryWizardDialog(final Shell parent,
                                       final IWizard wizard) {

        super(parent, wizard);

    }

    /**
     * Gives the dialog a fixed size and centers it on the primary monitor.
     */
    @Override
    protected void constrainShellSize() {
        // The size is fixed rather than computed, so the page layout has to fit within 450 by 350
        // pixels.
        final int DIALOG_WIDTH = 450;
        final int DIALOG_HEIGHT = 350;

        Rectangle shellRect = getShell().getBounds();
        shellRect.width = DIALOG_WIDTH;
        shellRect.height = DIALOG_HEIGHT;

        Rectangle displayRect
                = getShell().getDisplay().getPrimaryMonitor().getBounds();

        // Centering offsets from the monitor origin so the dialog lands on the primary monitor
        // even when it does not start at 0,0. For example, a 1920-wide monitor gives x = (1920 -
        // 450) / 2 = 735.
        int x = displayRect.x + (displayRect.width - shellRect.width) / 2;
        int y = displayRect.y + (displayRect.height - shellRect.height) / 2;

        shellRect.x = x;
        shellRect.y = y;

        // Setting the bounds replaces the size the wizard dialog computed from its contents.
        getShell().setBounds(shellRect);
    }

}
