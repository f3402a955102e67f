/*
 * Builds the single wizard page that collects a collection name, a hint, a password and its
 * confirmation. Each of the four SWT Text fields gets a Modify listener that writes a
 * package-private flag back into this page. isPageComplete combines those flags with an equality
 * check of the two passwords, and the listeners push the result through setPageComplete and the
 * container's updateButtons. The getters return null until createControl has built the widgets.
 */
package com.lormebex.ui.newcollection;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewCollectionPage extends WizardPage {

  public static final String PAGE_NAME = "new-collection-page"; //$NON-NLS-1$
  
  /**
   * Written by the field listeners in this package; each is true while its field holds at least
   * one character.
   */
  boolean hintFilled = false;
  boolean passwordFilled = false;
  boolean confirmFilled = false;
  boolean nameFilled = false;

  /**
   * Created in createControl and read directly by the listeners, which compare event.widget
   * against them.
   */
  Text hint;
  Text password;
  Text confirmPassword;
  Text name;

  public NewCollectionPage(String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
  }

  /**
   * All four fields must be non-empty and both passwords equal. For example, password "abc" with
   * confirmation "abd" gives false even though every flag is true. The flags are set only by
   * listeners attached in createControl, so p is non-null when equals runs.
   */
  @Override
  public boolean isPageComplete() {
    if (hintFilled && passwordFilled && confirmFilled && nameFilled) {
      String p = getPassword();
      String q = getConfirmPassword();
      if (p.equals(q)) { 
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false, so the container never enables Next for this page.
   */
  @Override
  public boolean canFlipToNextPage() {
    return false;
  }

  @Override
  public void createControl(final Composite parent) {
    Composite control = new Composite(parent, SWT.NONE);
    
    // Three columns: a label in the first, and each input spanning the other two through spanTwo.
    GridLayout gl = new GridLayout(3, false);
    gl.marginRight = 10;
    gl.marginLeft = 10;
    control.setLayout(gl);

    GridData spanTwo = new GridData();
    spanTwo.horizontalAlignment = GridData.FILL;
    spanTwo.grabExcessHorizontalSpace = true;
    spanTwo.horizontalSpan = 2;
    spanTwo.horizontalIndent = 2;

    // --- name --------
    GridData g = new GridData();
    Label l = new Label(control, SWT.NONE);
    l.setText(Messages.NewThoughtSafeWizardPage_6);
    l.setLayoutData(g);
    name = new Text(control, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    name.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    name.setLayoutData(spanTwo);
    // Modify fires on every text change and keeps nameFilled current.
    name.addListener(SWT.Modify, new NameFieldListener(this));
    
    // --- hint --------
    GridData g2 = new GridData();
    Label l2 = new Label(control, SWT.NONE);
    l2.setText(Messages.NewThoughtSafeWizardPage_7);
    l2.setLayoutData(g2);
    hint = new Text(control, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    hint.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    hint.setLayoutData(spanTwo);
    hint.addListener(SWT.Modify, new HintFieldListener(this));
    
    // --- password --------
    GridData g3 = new GridData();
    Label l3 = new Label(control, SWT.NONE);
    l3.setText(Messages.NewThoughtSafeWizardPage_8);
    l3.setLayoutData(g3);
    password = new Text(control, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    password.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    password.setLayoutData(spanTwo);
    password.addListener(SWT.Modify, new PasswordFieldListener(this));
    
    // --- confirm-password --------
    GridData g4 = new GridData();
    Label l4 = new Label(control, SWT.NONE);
    l4.setText(Messages.NewThoughtSafeWizardPage_9);
    l4.setLayoutData(g4);
    confirmPassword = new Text(control, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    confirmPassword.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    confirmPassword.setLayoutData(spanTwo);
    confirmPassword.addListener(SWT.Modify, new ConfirmPasswordFieldListener(this));

    // The info group spans all three columns below the inputs.
    createInfoGroup(control);

    setControl(control);
    // Needs this page to already belong to a wizard whose container is set, since the call goes
    // through getWizard().getContainer().
    getWizard().getContainer().updateButtons();
  } // end create control


  /**
   * Adds a bordered group spanning the full three-column row, with an information icon at the top
   * left and a wrapping explanatory label beside it.
   */
  private void createInfoGroup(Composite composite) {
    GridData gDone = new GridData(GridData.FILL_HORIZONTAL);
    gDone.verticalIndent = 5;
    gDone.horizontalSpan = 3;
    gDone.verticalSpan = 2;
    gDone.horizontalIndent = 3;
    gDone.heightHint = 30;
    Group group = new Group(composite, SWT.SHADOW_IN);
    group.setLayout(new GridLayout(2, false));
    group.setLayoutData(gDone);

    GridData textDone = new GridData(GridData.FILL_HORIZONTAL);
    textDone.verticalIndent = 1;
    textDone.horizontalIndent = 3;
    textDone.heightHint = 23;

    GridData imageData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);

    Label glassLabel = new Label(group, SWT.WRAP);
    glassLabel.setImage(ImageManager.getInstance().getImage("icons/apps/information.png")); //$NON-NLS-1$
    glassLabel.setLayoutData(imageData);

    Label l = new Label(group, SWT.WRAP);
    l.setLayoutData(textDone);
    l.setText(Messages.NewThoughtSafeWizardPage_1);
  }

  /**
   * Each getter returns null before createControl has run and the field's current text afterwards.
   */
  public String getHint() {
    if (hint != null) {
      return hint.getText();
    } else {
      return null;
    }
  }
  
  public String getPassword() {
    if (password != null) {
      return password.getText();
    } else {
      return null;
    }
  }

  public String getCollectionName() {
    if (name != null) {
      return name.getText();
    } else {
      return null;
    }
  }

  public String getConfirmPassword() {
    if (confirmPassword != null) {
      return confirmPassword.getText();
    } else {
      return null;
    }
  }


}
