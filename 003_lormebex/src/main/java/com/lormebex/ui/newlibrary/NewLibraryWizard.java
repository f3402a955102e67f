/*
 * Hosts NewLibraryPage and, on finish, copies the page's path and password into fields that
 * callers read through getPath and getPassword. Finish succeeds only when both passwords are
 * present and equal. Otherwise the page shows an error and the wizard stays open.
 */
package com.lormebex.ui.newlibrary;

import com.lormebex.Activator;
import com.lormebex.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class NewLibraryWizard extends Wizard {

  private NewLibraryPage page;
  private String path;
  private String password;
  private boolean finished;

  public NewLibraryWizard() { 
  }

  public boolean performFinish() {
    String q = page.getConfirmPassword();
    // Path and password are copied before the check, so they hold the page values even when finish
    // is rejected.
    password = page.getPassword();
    path = page.getPath();
    if (password != null && q != null && password.equals(q)) {
      finished = true;
    }
    else {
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
    page = new NewLibraryPage(NewLibraryPage.PAGE_NAME,
        Messages.WELCOME_WIZ_11, image); 
    page.setDescription(Messages.WELCOME_WIZ_10);
    addPage(page);
  }

  public String getPath() {
    return path;
  }
  
  public String getPassword() {
    return password;
  }

}
