/*
 * Checks a license key entered in BuyLormeBexDialog on the UI thread and applies the outcome.
 * Outside activation mode any valid type is accepted while the trial has not expired. In
 * activation mode only the two unlimited types are accepted, and the trial is reset. On acceptance
 * the key is saved through PreferenceAccessor, the isFreeVersion source provider is switched off,
 * an information box is shown and the dialog is closed. Otherwise a warning is shown and the
 * dialog stays open for another try.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.SessionStateProvider;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.license.LicenseChecker;
import com.lormebex.license.LicenseType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.services.ISourceProviderService;

class ActivateLicenseJob extends UIJob {

  /**
   * Read for its activationMode flag, used as the parent shell for message boxes, and closed on
   * success.
   */
  final BuyLormeBexDialog dialog;
  
  private final String licenseKey;
  
  ActivateLicenseJob( BuyLormeBexDialog dialog, String name, String licenseKey ) {
    super( name );
    this.dialog = dialog;
    this.licenseKey = licenseKey;
  }

  @Override
  public IStatus runInUIThread(IProgressMonitor monitor) {

    final PreferenceAccessor pa = PreferenceAccessor.getInstance();
    // The second argument to getLicenseType differs by mode: true in this branch, false in the
    // activation branch.
    if ( !dialog.activationMode ) {
      
      final LicenseType licenseType = LicenseChecker.getLicenseType( licenseKey, true );
      if (( licenseType != LicenseType.INVALID )  && ( LicenseChecker.isTrialExpired() == false ) ) {
        pa.setLicenseKey( licenseKey );
        // Switches the session flag registered as com.lormebex.isFreeVersion to false; the cast
        // assumes the provider under that name is a SessionStateProvider.
        ISourceProviderService sourceProviderService = (ISourceProviderService) PlatformUI.getWorkbench().getService( ISourceProviderService.class );
        SessionStateProvider sessionState = (SessionStateProvider) sourceProviderService.getSourceProvider( "com.lormebex.isFreeVersion" ); //$NON-NLS-1$
        sessionState.setFreeVersion( false );
      
        String text = Messages.BuyLormeBexDialog_9;
        // Limited license types get a different confirmation text than unlimited ones.
        if (( licenseType == LicenseType.FAMILY_LIMITED ) || ( licenseType == LicenseType.SINGLE_LIMITED ))
          text = Messages.BuyLormeBexDialog_10;
        MessageDialog.openInformation( dialog.getShell(), Messages.BuyLormeBexDialog_11, text );
        dialog.getDialog().close();
      } else if ( (licenseType != LicenseType.INVALID ) && ( LicenseChecker.isTrialExpired() == true ) ) {
        // A valid key is still cleared from preferences when the trial has expired, so nothing
        // stays stored after the warning.
        pa.setLicenseKey( "" ); //$NON-NLS-1$
        MessageDialog.openWarning( dialog.getShell(), Messages.BuyLormeBexDialog_12, Messages.BuyLormeBexDialog_17);
      } else {
        pa.setLicenseKey( "" ); //$NON-NLS-1$
        MessageDialog.openWarning( dialog.getShell(), Messages.BuyLormeBexDialog_12, Messages.BuyLormeBexDialog_13);
      }
    } else {
      final LicenseType licenseType = LicenseChecker.getLicenseType( licenseKey, false );
      if (( licenseType == LicenseType.FAMILY_UNLIMITED)  ||  ( licenseType == LicenseType.SINGLE_UNLIMITED)  ) {
        LicenseChecker.resetTrial(true);
        pa.setLicenseKey( licenseKey );
        ISourceProviderService sourceProviderService = (ISourceProviderService) PlatformUI.getWorkbench().getService( ISourceProviderService.class );
        SessionStateProvider sessionState = (SessionStateProvider) sourceProviderService.getSourceProvider( "com.lormebex.isFreeVersion" ); //$NON-NLS-1$
        sessionState.setFreeVersion( false );
      
        MessageDialog.openInformation( dialog.getShell(), Messages.BuyLormeBexDialog_11, Messages.BuyLormeBexDialog_9 );
        dialog.getDialog().close();
 
      }
      else {
        // On rejection, activation mode leaves the stored key as it was. It picks the warning by
        // whether the key was invalid or merely not an unlimited type.
        if ( licenseType == LicenseType.INVALID )
          MessageDialog.openWarning( dialog.getShell(), Messages.BuyLormeBexDialog_12, Messages.BuyLormeBexDialog_13);
        else 
          MessageDialog.openWarning( dialog.getShell(), Messages.BuyLormeBexDialog_12, Messages.BuyLormeBexDialog_19);
      }
    }
    // The outcome is reported only through message boxes, so the job always ends with OK.
    return Status.OK_STATUS;
  }

}
