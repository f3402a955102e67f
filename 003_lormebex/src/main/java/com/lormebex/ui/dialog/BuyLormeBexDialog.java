/*
 * Asks for a license key and hands it to ActivateLicenseJob, which validates it and closes the
 * dialog on success. The activationMode flag, fixed at construction, chooses the title and hides
 * the support link in activation mode. It also decides whether a too-short key clears the stored
 * one. OK never closes the dialog itself: it either warns about the key length or schedules the
 * job.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class BuyLormeBexDialog extends StandardDialog {

  private Text keyText;
  
  /**
   * False for the one-argument constructor; read here and by ActivateLicenseJob to pick its
   * checks.
   */
  final boolean activationMode;
  
  public BuyLormeBexDialog( Shell parentShell ) {
    super( parentShell, 480, 250, Messages.BuyLormeBexDialog_0 );
    activationMode = false;
  }
  
  public BuyLormeBexDialog( Shell parentShell, boolean activationMode ) {
    super( parentShell, 480, 250, Messages.BuyLormeBexDialog_18 );
    this.activationMode = activationMode;
  }

    @Override
    protected Control createDialogArea(Composite parent) {
      Composite composite = (Composite) super.createDialogArea(parent);
      FormLayout contentLayout = new FormLayout();
      contentLayout.marginTop = 15;
      composite.setLayout( contentLayout );

      FormData data = new FormData();
      data.left = new FormAttachment( composite, 15 );
      data.width = 420;

      Label introLabel = new Label(  composite, SWT.WRAP );
      introLabel.setLayoutData( data );
      introLabel.setText( Messages.BuyLormeBexDialog_1 );

      FormData labelData = new FormData();
      labelData.left = new FormAttachment( composite, 15 );
      // The label and the key field both attach 30 pixels below the intro text, which puts them on
      // one row.
      labelData.top = new FormAttachment( introLabel, 30 );
      labelData.width = 140;

      Label  keyLabel = new Label(  composite, SWT.NONE);
      keyLabel.setLayoutData( labelData );
      keyLabel.setText( Messages.BuyLormeBexDialog_2 );
      keyLabel.setFont( UiHelper.getScaledFont( introLabel, 14 ) );
      
      FormData inputData = new FormData();
      inputData.left = new FormAttachment( keyLabel, 10 );
      inputData.top = new FormAttachment( introLabel, 30 );
      inputData.width = 280;

      keyText = new Text( composite, SWT.BORDER );
      keyText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
      keyText.setLayoutData( inputData );
      keyText.setText( "" ); //$NON-NLS-1$
      keyText.setToolTipText( Messages.BuyLormeBexDialog_4 );
      keyText.setFont( UiHelper.getScaledFont( introLabel, 14 ) );
      keyText.setFocus();
      
      FormData buyData = new FormData();
      buyData.left = new FormAttachment( composite, 15 );
      buyData.top =  new FormAttachment( keyLabel, 30 );
      buyData.width = 420;

      Link buyAndActivateNotice = new Link( composite, SWT.NONE );
      buyAndActivateNotice.setLayoutData( buyData );
      buyAndActivateNotice.setText( Messages.BuyLormeBexDialog_5 );
      // BuyLinkListener and SupportLinkListener each open a fixed address from the message bundle.
      buyAndActivateNotice.addListener( SWT.Selection, new BuyLinkListener( this ) );

      if (!activationMode) {
        FormData supportData = new FormData();
        supportData.left = new FormAttachment( composite, 15 );
        supportData.top =   new FormAttachment( buyAndActivateNotice, 5 );
        supportData.width = 420;
  
        Link supportNotice = new Link( composite, SWT.NONE );
        supportNotice.setLayoutData( supportData );
        supportNotice.setText( Messages.BuyLormeBexDialog_3 );
        supportNotice.addListener( SWT.Selection, new SupportLinkListener( this ) );
      }
      
      return composite;
    }
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
      createButton( parent, IDialogConstants.CANCEL_ID, Messages.BuyLormeBexDialog_6, false );
      // OK is created last and as the default button, so Enter submits the key.
      createButton( parent, IDialogConstants.OK_ID, Messages.BuyLormeBexDialog_7, true );
    }

    @Override
    protected void buttonPressed(int buttonId) {
      // OK is handled without calling super, so the dialog stays open until the job closes it.
      if (buttonId == IDialogConstants.OK_ID) {
        // Length is measured before trimming. A 24-character key with one trailing space counts as
        // 25, passes, and reaches the job as 24 characters.
        if ( (keyText == null) || (keyText.getText().length() < 25) ){
          // Outside activation mode a rejected entry also clears any key already stored.
          if (!activationMode)
            PreferenceAccessor.getInstance().setLicenseKey("" ); //$NON-NLS-1$
          MessageDialog.openWarning( getShell(), Messages.BuyLormeBexDialog_14, Messages.BuyLormeBexDialog_15 );
        }
        else {
          final String licenseKey = keyText.getText().trim();
          UIJob job = new ActivateLicenseJob( this, Messages.BuyLormeBexDialog_8, licenseKey);
          // Marks the job as user-initiated in the Eclipse jobs API. Being a UIJob, it runs later
          // on the UI thread, not inside this call.
          job.setUser( true );
          job.schedule();
        }
      } else {
        super.buttonPressed(buttonId);
      }
    }
    
    /**
     * Lets ActivateLicenseJob close this dialog through the StandardDialog type.
     */
    final StandardDialog getDialog() {
      return this;
    }
}
