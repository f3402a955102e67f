package com.lormebex.ui.registerthoughtsafe;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog hosting the wizard to register a thought safe.
 */
public class RegisterThoughtSafeWizardDialog
        extends WizardDialog {

    /**
     * Class constructor.
     *
     * @param parent the parent shell widget
     * @param wizard the wizard to load
     */
    public RegisterThoughtSafeWizardDialog(final Shell parent,
                                final IWizard wizard) {

        super(parent, wizard);

    }

    /**
     * Gives the dialog a fixed size and centers it on the primary monitor.
     */
    @Override
    protected void constrainShellSize() {
        // This is the same fixed size as the library dialog: 450 by 350 pixels.
        final int DIALOG_WIDTH = 450;
        final int DIALOG_HEIGHT = 350;

        Rectangle shellRect = getShell().getBounds();
        shellRect.width = DIALOG_WIDTH;
        shellRect.height = DIALOG_HEIGHT;

        Rectangle displayRect
                = getShell().getDisplay().getPrimaryMonitor().getBounds();

        // Centering is relative to the primary monitor's origin, so it works on multi-monitor
        // layouts.
        int x = displayRect.x + (displayRect.width - shellRect.width) / 2;
        int y = displayRect.y + (displayRect.height - shellRect.height) / 2;

        shellRect.x = x;
        shellRect.y = y;

        getShell().setBounds(shellRect);
    }

}
