/*
 * Lets the user turn auto-login on, edit a stored pair of credentials and get them back as a new
 * SyncSettings. The checkbox drives updateFieldState, which enables the credential fields. Typing
 * in either field and pressing the confirm button go through the listener classes back into
 * updateButtonStates. A Boolean kept as the status label's data records whether the confirm step
 * succeeded. OK is allowed only when auto-login is off, or when both fields are filled and that
 * flag is TRUE. Package-visible fields and methods exist for those listeners.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.preferences.pages.SyncSettings;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AutoLoginDialog extends Dialog {

  private final String dialogTitle = Messages.AutoLoginForThoughtSafeDialog_0;

  private Button enableCheckbox;

  /**
   * Package-visible for AutoLoginVerifyListener. Its data slot carries the Boolean confirmation
   * flag that updateButtonStates and setStatusMessage cast, so it must not hold anything else.
   */
  Label statusLabel;

  /**
   * Last message passed to setStatusMessage, kept even when the label is already gone.
   */
  private String statusMessage;

  /**
   * Filled from, and saved back to, the server URL of the SyncSettings, not its user name.
   */
  Text userNameText;

  Text passwordText;
  
  /**
   * Supplies the initial field values and the user name copied into the result.
   */
  private SyncSettings originalCredentials;

  /**
   * Null until OK is pressed, and reset to null by any other button.
   */
  private SyncSettings resultCredentials;

  private Group credentialsGroup;

  private Button confirmButton;

  public AutoLoginDialog( Shell parentShell, SyncSettings credentials ){
    super( parentShell );
    originalCredentials = credentials;
  }
  
  public SyncSettings getCredentials()
  {
    return resultCredentials;
  }
 
  /**
   * Notifies this dialog that one of its buttons has been pressed.
   * <p>
   * The <code>Dialog</code> implementation of this framework method sets 
   * this dialog's return code to <code>Window.OK</code>
   * if the OK button is pressed, and to <code>Window.CANCEL</code> 
   * if the cancel button is pressed.
   * </p>
   *
   * @param buttonId the id of the button that was pressed (see
   *  <code>IDialogConstants.*_ID</code> constants)
   */
  @Override
  protected void buttonPressed(int buttonId) {
      if (buttonId == IDialogConstants.OK_ID) {
          // A fresh SyncSettings is built on each OK; the passed-in object is not changed here.
          resultCredentials = new SyncSettings();
          resultCredentials.setServerUrl( userNameText.getText() );
          resultCredentials.setPassword( passwordText.getText() );
          // The user name has no field in this dialog, so it is carried over unchanged from the
          // original credentials.
          resultCredentials.setUserName( originalCredentials.getUserName() );
      } else {
          resultCredentials = null;
      }
      // Runs after the result is set, so the return code and closing follow a finished result.
      super.buttonPressed(buttonId );
  }

  /**
   * True when the enable checkbox is unchecked. Callers must run after createDialogArea, because
   * the checkbox is read without a null check.
   */
  final boolean isAutoLoginDisabled() {
    boolean disabled = false;
    
    if ( !enableCheckbox.getSelection() ) {
      disabled = true;
    }
    return disabled;
 }
 
  
  /**
   * Configures the given shell in preparation for opening this window
   * in it.
   * <p>
   * The default implementation of this framework method sets the shell's
   * image and text. Subclasses may extend or reimplement.
   * </p>
   *
   * @param shell the shell
   */
  @Override
  protected void configureShell(Shell shell) {
    super.configureShell( shell);
    if (dialogTitle != null) {
        shell.setText( dialogTitle );
    }
  }

  @Override
  protected void constrainShellSize() {    
    final Shell shell = getShell();
    Rectangle rect = shell.getBounds();
    // Fixed size of 440 by 290 pixels, keeping the position the shell already had.
    rect.width = 440;
    rect.height = 290;
    shell.setBounds( rect );
  }

  @Override
  protected Control createDialogArea( Composite parent ) {
    
    Composite composite = (Composite) super.createDialogArea( parent );

    // Three columns, though the checkbox and the group each span only two.
    GridLayout gridLayout = new GridLayout( 3, false );
    gridLayout.marginRight = 10;
    gridLayout.marginLeft = 10;

    composite.setLayout( gridLayout );
    
    GridData checkboxLayoutData = new GridData();
    checkboxLayoutData.horizontalAlignment = GridData.FILL;
    checkboxLayoutData.grabExcessHorizontalSpace = true;
    checkboxLayoutData.horizontalSpan = 2;
    checkboxLayoutData.horizontalIndent = 2;
    checkboxLayoutData.verticalIndent = 10;
    
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalSpan = 1;
    gridData.horizontalIndent = 2;

    enableCheckbox = new Button( composite, SWT.CHECK );
    enableCheckbox.setLayoutData(checkboxLayoutData );
    enableCheckbox.setText( Messages.AutoLoginForThoughtSafeDialog_1 );
    enableCheckbox.addSelectionListener(  new AutoLoginToggleListener( this ) );

    GridData groupGridData = new GridData();
    groupGridData.verticalIndent = 20;
    groupGridData.horizontalAlignment = GridData.FILL;
    groupGridData.grabExcessHorizontalSpace = true;
    groupGridData.horizontalSpan = 2;
    groupGridData.horizontalIndent = 3;
    groupGridData.heightHint = 120;
    groupGridData.widthHint = 350;
    
    credentialsGroup = new Group( composite, SWT.SHADOW_IN  );
    // Starts disabled; updateFieldState at the end of this method sets the real state from the
    // checkbox, which starts unchecked.
    credentialsGroup.setEnabled( false );
    credentialsGroup.setLayoutData( groupGridData );
    
    // The group gets no layout, so its children are placed by their setLocation and setSize calls,
    // and the GridData given to them is not used by any layout.
    Label userNameLabel = new Label( credentialsGroup, SWT.NONE );
    userNameLabel.setText( Messages.AutoLoginForThoughtSafeDialog_2 );
    userNameLabel.setLayoutData( new GridData() );
    userNameLabel.setLocation( 20, 20 );

    userNameText = new Text( credentialsGroup, SWT.SINGLE | SWT.BORDER | SWT.LEFT );
    userNameText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
    userNameText.addListener( SWT.Modify, new UserNameModifyListener( this ));
    userNameText.setLocation( 120, 15 );
    userNameText.setLayoutData(gridData );
    // Setting the text fires the modify listener. At this point the OK and confirm buttons do not
    // exist yet and the checkbox is unchecked, so updateButtonStates changes nothing.
    userNameText.setText( originalCredentials.getServerUrl() );
    userNameText.setSize( 200, UiHelper.getTextRowHeight( userNameText ));
    userNameText.setEnabled( false );

    Label passwordLabel = new Label( credentialsGroup, SWT.NONE );
    passwordLabel.setText( Messages.AutoLoginForThoughtSafeDialog_3 );
    passwordLabel.setLayoutData( new GridData() );
    passwordLabel.setLocation( 20, 50 );

    passwordText = new Text( credentialsGroup, SWT.SINGLE | SWT.BORDER | SWT.LEFT | SWT.PASSWORD );
    passwordText.setData( "org.eclipse.e4.ui.css.CssClassName", "STInputText" ); //$NON-NLS-1$ //$NON-NLS-2$
    passwordText.addListener( SWT.Modify, new PasswordModifyListener( this ));
    passwordText.setLocation( 120, 45 );
    passwordText.setSize( 200, UiHelper.getTextRowHeight( passwordText ));
    passwordText.setLayoutData(gridData );
    passwordText.setText( originalCredentials.getPassword() );
    passwordText.setEnabled( false );

    userNameLabel.pack();
    passwordLabel.pack();
    
    confirmButton = new Button( credentialsGroup, SWT.PUSH );
    confirmButton.setText( Messages.AutoLoginForThoughtSafeDialog_4 );
    confirmButton.setFont( JFaceResources.getDialogFont() );
    confirmButton.setLocation( 20, 80 );
    confirmButton.setEnabled( false );
    confirmButton.addSelectionListener( new AutoLoginVerifyListener( this ));
    confirmButton.setLayoutData( new GridData());

    statusLabel = new Label( credentialsGroup, SWT.SHADOW_OUT | SWT.SHADOW_ETCHED_IN );
    statusLabel.setLayoutData( new  GridData( GridData.FILL_HORIZONTAL ));
    statusLabel.setLocation( 150, 85 );
    // The confirmation flag starts FALSE and must be set before any path casts it.
    statusLabel.setData( Boolean.FALSE );
    statusLabel.setText( Messages.AutoLoginForThoughtSafeDialog_7 );
    statusLabel.setSize( 200, 50 );
    
    confirmButton.pack();
    credentialsGroup.pack();
    
    // Called before the button bar is created, so it only sets field state; the OK button keeps
    // its default enabled state.
    updateFieldState();
    return composite;
  }

  /**
   * Enabling resets the confirmation flag, so the credentials must be confirmed again each time
   * the box is checked. Disabling also blanks the status text.
   */
  final void updateFieldState(  ) {

    if (( enableCheckbox != null ) && ( enableCheckbox.getSelection() )  && (credentialsGroup != null )) {
      credentialsGroup.setEnabled( true );
      userNameText.setEnabled( true );
      passwordText.setEnabled( true );
      statusLabel.setData( Boolean.FALSE );
      updateButtonStates();
    } else {
      credentialsGroup.setEnabled( false );
      userNameText.setEnabled( false );
      passwordText.setEnabled( false );
      statusLabel.setText( "" ); //$NON-NLS-1$
      statusLabel.setData( Boolean.FALSE );
      updateButtonStates();
    }
  }

  /**
   * With the checkbox unchecked, OK is always enabled. With it checked, OK needs both fields
   * non-empty and the flag TRUE. Example: checked, name "x", password "y", flag FALSE gives OK off
   * and confirm on. The confirm button is changed only while the checkbox is checked, so
   * unchecking leaves it as it was.
   */
  final void updateButtonStates() {

    Button okButton = getButton( IDialogConstants.OK_ID );
    if (okButton != null) {
      if ( enableCheckbox.getSelection() ) {
        if  ( ( userNameText.getText().length() > 0 ) && ( passwordText.getText().length() > 0 ) && ((Boolean) statusLabel.getData()) ) {
          okButton.setEnabled( true );
        } else {
          okButton.setEnabled( false );
        }
      } else {
        okButton.setEnabled( true );
      }
    }
    
    if ( (enableCheckbox != null) && (enableCheckbox.getSelection()) ) {
      if (( confirmButton != null ) && (userNameText.getText().length() > 0 ) && ( passwordText.getText().length() > 0 )) {
        confirmButton.setEnabled( true );
      }
      else if (confirmButton != null) {
        confirmButton.setEnabled( false );
      }
    }
  }
  
  /**
   * Null shows a placeholder of a space, a newline and a space. The group is repainted at once.
   * The OK button then follows the current confirmation flag, overriding what updateButtonStates
   * set.
   */
  final void setStatusMessage (String message) {
    statusMessage = message;
    if (( statusLabel == null ) || ( statusLabel.isDisposed() )) {
      return;
    }

    statusLabel.setText((statusMessage == null) ? " \n " : statusMessage ); //$NON-NLS-1$
    statusLabel.getParent().update();
    if ((Boolean) statusLabel.getData()) {
      Control okButton = getButton( IDialogConstants.OK_ID );
      if (okButton != null) {
        okButton.setEnabled( true );
      } 
    } else {
      Control okButton = getButton( IDialogConstants.OK_ID );
      if (okButton != null) {
        okButton.setEnabled( false );
      }
    }
  }

}
