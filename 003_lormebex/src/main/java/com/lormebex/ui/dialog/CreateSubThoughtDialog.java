/*
 * Reuses CreateThoughtDialog for sub-thoughts, passing the shell, initial text, parent type and
 * type name along with fixed title and message texts from the bundle.
 */
package com.lormebex.ui.dialog;

import com.lormebex.Messages;
import com.lormebex.data.model.ThoughtType;

import org.eclipse.swt.widgets.Shell;

public class CreateSubThoughtDialog extends CreateThoughtDialog {

  private static final String titleText = Messages.CreateSubThoughtDialog_0;
  private static final String messageText2 = Messages.CreateSubThoughtDialog_1;

  public CreateSubThoughtDialog( Shell parentShell, String thoughtText, ThoughtType parentType, String parentTypeName ) {
    super( parentShell, thoughtText, parentType, titleText, messageText2, parentTypeName );
  }


}
