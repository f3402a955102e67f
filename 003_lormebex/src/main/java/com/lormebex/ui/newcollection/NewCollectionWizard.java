/*
 * Wraps NewCollectionPage in a JFace wizard. addPages creates and registers the page.
 * performFinish accepts only when both password fields are present and equal; otherwise it sets an
 * error on the page and returns false, which keeps the wizard open.
 */
package com.lormebex.ui.newcollection;

import com.lormebex.Activator;
import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class NewCollectionWizard extends Wizard {

  private NewCollectionPage page;
  /**
   * Records whether the last finish succeeded; performCancel resets it to false.
   */
  private boolean finished;

  public NewCollectionWizard() {
  }

  public boolean performFinish() {
    String q = page.getConfirmPassword();
    String p = page.getPassword();
    if (p != null && q != null && p.equals(q)) {
      finished = true;
    } else {
      page.setErrorMessage(Messages.NewThoughtSafeWizard_0);
      finished = false;
    }
    return finished;
  }
  
  public boolean performCancel() {
    finished = false;
    return true;
  }

  public void addPages() {
    ImageDescriptor image = Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png"); //$NON-NLS-1$
    page = new NewCollectionPage(NewCollectionPage.PAGE_NAME,
        Messages.NewThoughtSafeWizard_2, image); 
    page.setDescription(Messages.NewThoughtSafeWizard_3);
    addPage(page);
  }
}
