/*
 * Collects a collection name, a user name and a password entered twice. On OK it turns them into a
 * SyncSettings that the caller reads with getCredentials. okPressed runs three checks in order:
 * every field non-blank, both passwords equal, and no existing collection with the typed name,
 * looked up through the collection DAO. A failed check shows a message through the inherited
 * setMessage, clears the result and leaves the dialog open. Only a full pass calls super.okPressed
 * to close it. The message row and the input width come from StandardDialog.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.preferences.pages.SyncSettings;
import com.lormebex.ui.support.DaoProvider;

import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewThoughtSafeDialog extends StandardDialog {

  /**
   * Saved as the server URL of the result, not as its user name.
   */
  private Text userNameText;

  private Text passwordText;

  private Text confirmPasswordText;

  /**
   * Its trimmed text becomes the user name of the resulting SyncSettings.
   */
  private Text collectionNameText;

  /**
   * Width in pixels shared by all four labels.
   */
  private static final int  LABEL_WIDTH = 125;
  
    /**
     * Null unless the last OK passed every check.
     */
    private SyncSettings credentials;

    public NewThoughtSafeDialog( Shell parentShell ) {
      super( parentShell, 410, 255, Messages.NewThoughtSafeWizard_2 );
    }

    public SyncSettings getCredentials() {
      return credentials;
    }

      @Override
      protected void okPressed() {
        // The blank check comes first, so a mismatch or duplicate message is shown only once all
        // four fields hold text.
        if ( areFieldsFilled() ) {
          // Compared untrimmed, unlike in areFieldsFilled: password 'abc' with confirmation 'abc '
          // passes the blank check but fails here.
          if ( !passwordText.getText().equals( confirmPasswordText.getText() ) ) {
            credentials = null;
            setMessage( Messages.WELCOME_WIZ_2 );
            // OK is explicitly kept enabled so the user can correct the entry and press it again.
            Button okButton = getButton( IDialogConstants.OK_ID );
            if (okButton != null) {
                okButton.setEnabled( true );
            }
          } else if ( collectionExists( collectionNameText.getText() ) ) {
            credentials = null;
            setMessage( Messages.WELCOME_WIZ_3 );
            Button okButton = getButton( IDialogConstants.OK_ID );
            if (okButton != null) {
                okButton.setEnabled( true );
            }
          } else {
            // Field text maps onto SyncSettings as follows: the user name field to the server URL,
            // the password to the password, and the trimmed collection name to the user name.
            credentials = new SyncSettings();
            credentials.setServerUrl( userNameText.getText() );
            credentials.setPassword( passwordText.getText() );
            credentials.setUserName( collectionNameText.getText().trim() );
            // Only this branch closes the dialog.
            super.okPressed();
          }
        
        } else {
          credentials = null;
          // Shown when any field is blank after trimming.
          setMessage(Messages.DIALOG_CHECK_ENTERED_DATA);
          Button okButton = getButton( IDialogConstants.OK_ID );
          if (okButton != null) {
              okButton.setEnabled( true );
          }
        }
    }

      
      @Override
    protected Control createDialogArea( Composite parent ) {
      
      Composite composite = (Composite) super.createDialogArea( parent );
      FormLayout contentLayout = new FormLayout();
      contentLayout.marginTop = 15;
      composite.setLayout( contentLayout );
      
      FormData collectionNameLabelData = new FormData();
      collectionNameLabelData.left = new FormAttachment( composite, 15 );
      collectionNameLabelData.width = NewThoughtSafeDialog.LABEL_WIDTH;
      // The first row attaches to the top of the composite. Each later label sits 13 pixels, and
      // each field 10 pixels, below the field above.
      collectionNameLabelData.top = new FormAttachment( composite, 0 );
      collectionNameLabelData.height = 20;

      Label collectionNameLabel = new Label(  composite, SWT.NONE );
      collectionNameLabel.setText( Messages.NewThoughtSafeWizardPage_6 );
      collectionNameLabel.setLayoutData( collectionNameLabelData );

      FormData collectionNameData = new FormData();
      collectionNameData.left = new FormAttachment( collectionNameLabel, 10 );
      collectionNameData.top = new FormAttachment( composite, 0 );
      // inputWidth is inherited from StandardDialog.
      collectionNameData.width = inputWidth;
      collectionNameData.height = 20;

      collectionNameText = new Text( composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT );
      collectionNameText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
      collectionNameText.setToolTipText( "" ); //$NON-NLS-1$
      collectionNameText.setText( "" ); //$NON-NLS-1$
      collectionNameText.setLayoutData( collectionNameData );

      FormData syncUserNameLabelData = new FormData();
      syncUserNameLabelData.left = new FormAttachment( composite, 15 );
      syncUserNameLabelData.top = new FormAttachment( collectionNameText, 13 );
      syncUserNameLabelData.width = NewThoughtSafeDialog.LABEL_WIDTH;
      syncUserNameLabelData.height = 20;

      Label syncUserNameLabel = new Label(  composite, SWT.NONE);
      syncUserNameLabel.setText( Messages.NewThoughtSafeWizardPage_7 );
      syncUserNameLabel.setLayoutData( syncUserNameLabelData );

      FormData syncUserNameTextData = new FormData();
      syncUserNameTextData.left = new FormAttachment( syncUserNameLabel, 10 );
      syncUserNameTextData.top = new FormAttachment( collectionNameText, 10 );
      syncUserNameTextData.width = inputWidth;
      syncUserNameTextData.height = 20;

      userNameText = new Text( composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT );
      userNameText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
      userNameText.setToolTipText( "" ); //$NON-NLS-1$
      userNameText.setText( "" ); //$NON-NLS-1$
      userNameText.setLayoutData( syncUserNameTextData );

      FormData syncUrlLabelData = new FormData();
      syncUrlLabelData.left = new FormAttachment( composite, 15 );
      syncUrlLabelData.top = new FormAttachment( userNameText, 13 );
      syncUrlLabelData.width = NewThoughtSafeDialog.LABEL_WIDTH;
      syncUrlLabelData.height = 20;

      // Labels the passwordText row; passwordText is what okPressed saves as the password.
      Label syncUrlLabel = new Label(  composite, SWT.NONE );
      syncUrlLabel.setText( Messages.NewThoughtSafeWizardPage_8 );
      syncUrlLabel.setLayoutData( syncUrlLabelData );

      FormData syncUrlTextData = new FormData();
      syncUrlTextData.left = new FormAttachment( syncUrlLabel, 10 );
      syncUrlTextData.top = new FormAttachment( userNameText, 10 );
      syncUrlTextData.width = inputWidth ;
      syncUrlTextData.height = 20;

      passwordText = new Text( composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT | SWT.PASSWORD );
      passwordText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
      passwordText.setToolTipText( "" ); //$NON-NLS-1$
      passwordText.setText( "" ); //$NON-NLS-1$
      passwordText.setLayoutData( syncUrlTextData );

      FormData syncPasswordLabelData = new FormData();
      syncPasswordLabelData.left = new FormAttachment( composite, 15 );
      syncPasswordLabelData.top = new FormAttachment( passwordText, 13 );
      syncPasswordLabelData.width = NewThoughtSafeDialog.LABEL_WIDTH;
      syncPasswordLabelData.height = 20;

      Label syncPasswordLabel = new Label(  composite, SWT.NONE );
      syncPasswordLabel.setText( Messages.NewThoughtSafeWizardPage_9 );
      syncPasswordLabel.setLayoutData( syncPasswordLabelData );

      FormData syncPasswordTextData = new FormData();
      syncPasswordTextData.left = new FormAttachment( syncPasswordLabel, 10 );
      syncPasswordTextData.top = new FormAttachment( passwordText, 10 );
      syncPasswordTextData.width = inputWidth ;
      syncPasswordTextData.height = 20;

      confirmPasswordText = new Text( composite, SWT.BORDER | SWT.SINGLE | SWT.LEFT | SWT.PASSWORD );
      confirmPasswordText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
      confirmPasswordText.setToolTipText( "" ); //$NON-NLS-1$
      confirmPasswordText.setText( "" ); //$NON-NLS-1$
      confirmPasswordText.setLayoutData( syncPasswordTextData );

      FormData errorIconData = new FormData();
      errorIconData.left = new FormAttachment( composite, 15 );
      errorIconData.top = new FormAttachment( confirmPasswordText, 10 );
      errorIconData.width = 20;
      
      // iconLabel and messageText are inherited from StandardDialog and form the message row under
      // the last field.
      iconLabel = new Label( composite, SWT.NONE );
      iconLabel.setText( "" ); //$NON-NLS-1$
      iconLabel.setImage( ImageManager.getInstance().getImage("icons/apps/bullet_error.png") );  //$NON-NLS-1$
      iconLabel.setLayoutData( errorIconData );

      FormData errorTextData = new FormData();
      errorTextData.left = new FormAttachment( iconLabel, 5 );
      errorTextData.top = new FormAttachment( confirmPasswordText, 10 );
      errorTextData.width = 300;
      errorTextData.height = 20;

      // Read-only and wrapping; its background is copied from a label so it reads as plain text.
      messageText = new Text( composite, SWT.READ_ONLY | SWT.WRAP );
      messageText.setLayoutData( errorTextData );
      messageText.setBackground( collectionNameLabel.getBackground() );
      
      // Shows the inherited message value once the row exists.
      setMessage(message);      
      return composite;
  }

  /**
   * Each field is trimmed before the check, so a field holding only spaces counts as empty.
   */
  private boolean areFieldsFilled() {
    
    final String syncUserNameText = userNameText.getText().trim();
    final String syncPasswordText = passwordText.getText().trim();
    final String syncConfirmPasswordText = confirmPasswordText.getText().trim();
    final String collectionName = collectionNameText.getText().trim();
    
    if (syncUserNameText.isEmpty() ||  syncPasswordText.isEmpty() 
        || collectionName.isEmpty() || syncConfirmPasswordText.isEmpty())
    {
      return false;
    }
    return true;
  }
  
  /**
   * Linear scan over every collection returned by the DAO, stopping at the first exact,
   * case-sensitive match on the name as typed.
   */
  private boolean collectionExists( String name ) {
    boolean exists = false;
    try {
      for (Iterator<?> iterator = DaoProvider.getThoughtCollectionDao().getAllCollections().iterator(); iterator.hasNext();) {
        // The cast assumes the DAO's collection holds ThoughtCollection objects.
        ThoughtCollection collection = (ThoughtCollection) iterator.next();
        if ( collection.getColName().equals( name ) ) {
          exists = true;
          break;
        }
      }
    } catch (ThoughtDataException e) {
      // A lookup failure is logged and reported as not existing, so okPressed then accepts the
      // name.
      LogHelper.error( "Can't retrieve collections.", e );
    }
    
    return exists;
  }
  
}
