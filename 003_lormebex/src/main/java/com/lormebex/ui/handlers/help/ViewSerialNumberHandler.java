/*
 * Reads the stored license code, works out its license type, and opens either the purchase dialog
 * or the activation-code dialog depending on that type.
 */
package com.lormebex.ui.handlers.help;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseType;
import com.lormebex.ui.dialog.ActivationCodeDialog;
import com.lormebex.ui.dialog.BuyLormeBexDialog;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Handler for opening Activation dialog.
 * 
 */
public class ViewSerialNumberHandler extends AbstractHandler
{

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */

    public Object execute(final ExecutionEvent event)
    {

        final String licenseCode=PreferenceAccessor.getInstance().getLicenseCode();
        final LicenseType licType=LicenseChecker.getLicenseType(licenseCode,false);

        // Only an INVALID type leads to the purchase dialog. Every other type opens the activation
        // dialog, which is given that type.
        if(licType==LicenseType.INVALID)
        {
            BuyLormeBexDialog dlg=new BuyLormeBexDialog(UiHelper.getActiveShell());
            dlg.open();
        }
        else
        {
            // Both dialogs are parented on the active shell from UiHelper.
            ActivationCodeDialog dlg=new ActivationCodeDialog(UiHelper.getActiveShell(),licType);
            dlg.open();
        }

        return null;
    }
}
