/*
 * A WizardDialog with a fixed 450-pixel width and a platform-dependent height, centred on the
 * primary monitor. It adds an extra button that hands over to the sign-in wizard through
 * OpenNextDialogListener.
 */
package com.lormebex.ui.newcollection;

import com.lormebex.Messages;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class NewCollectionWizardDialog extends WizardDialog {

  private static final int BUTTON_ID = 10001;

  public NewCollectionWizardDialog(Shell parentShell, IWizard newWizard) {
    super(parentShell, newWizard);
  }

  /**
   * Centres the shell using integer division. For example, a 1920x1080 monitor at the origin with
   * height 375 gives x = (1920 - 450) / 2 = 735 and y = (1080 - 375) / 2 = 352.
   */
  @Override
  protected void constrainShellSize() {
    Rectangle r = getShell().getBounds();
    r.width = 450;
    r.height = getDialogHeight();
    Rectangle p = getShell().getDisplay().getPrimaryMonitor().getBounds();
    int x = p.x + (p.width - r.width) / 2;
    int y = p.y + (p.height - r.height) / 2;
    r.x = x;
    r.y = y;
    getShell().setBounds(r);
  }

  private int getDialogHeight() {
    int dh = 375; // default height
    if (UiHelper.isWindows()) {
      dh = 410; // Windows height
    }
    return dh;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // extra button that switches to the sign-in wizard
    createButton(parent, BUTTON_ID, Messages.NewThoughtSafeWizardDialog_0, false);
    // Creating the custom button before calling super puts it first in the button bar. The Finish
    // button exists only after super runs, so relabelling must follow it.
    super.createButtonsForButtonBar(parent);
    getButton(IDialogConstants.FINISH_ID).setText(Messages.NewThoughtSafeWizardDialog_1);
    getButton(BUTTON_ID).addSelectionListener(new OpenNextDialogListener(this));
  }
}
