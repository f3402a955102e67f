/*
 * Builds the wizard page that picks a folder for a new library and a password with its
 * confirmation. The read-only path field is filled only by the Browse button, which validates the
 * chosen folder through validateFolder and sets pathSelected. The two password fields report into
 * passwordFilled and confirmFilled through listeners in this package. isPageComplete joins the
 * three flags, the password equality and a fresh validateFolder call, and the listeners push that
 * result to setPageComplete and the container's buttons.
 */
package com.lormebex.ui.newlibrary;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewLibraryPage extends WizardPage {

  public static final String PAGE_NAME = "new-libary-page"; //$NON-NLS-1$
  
  /**
   * Written by the Browse handler and the password listeners; together they gate isPageComplete.
   */
  boolean passwordFilled = false;
  boolean confirmFilled = false;
  boolean pathSelected = false;
  
  /**
   * Read-only, so its text changes only through the Browse handler.
   */
  Text path;
  Text password;
  Text confirmPassword;

  public NewLibraryPage(String pageName, String title, ImageDescriptor titleImage) {
    super(pageName, title, titleImage);
  }

  /**
   * Re-checks the folder on every call. A folder that gains an ST-Library.h2.db file or loses
   * write access after selection makes the page incomplete again. For example, with all flags true
   * and equal passwords, a database file now present makes validateFolder return an error, so this
   * yields false.
   */
  @Override
  public boolean isPageComplete() {
    if (passwordFilled && confirmFilled && pathSelected) {
      String p = getPassword();
      String q = getConfirmPassword();
      if (p.equals(q)) { 
        String v = validateFolder(getPath());
        if (v == null) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean canFlipToNextPage() {
    // Next is enabled exactly when the page is complete.
    return isPageComplete();
  }

  @Override
  public void createControl(final Composite parent) {
    Composite control = new Composite(parent, SWT.NONE);
    
    GridLayout gl = new GridLayout(3, false);
    gl.marginRight = 10;
    gl.marginLeft = 10;
    control.setLayout(gl);

    GridData spanTwo = new GridData();
    spanTwo.horizontalAlignment = GridData.FILL;
    spanTwo.grabExcessHorizontalSpace = true;
    // A span of one leaves the third column for the Browse button on the path row.
    spanTwo.horizontalSpan = 1;
    spanTwo.horizontalIndent = 2;

    // --- path --------
    GridData g = new GridData();
    Label l = new Label(control, SWT.NONE);
    l.setText(Messages.WELCOME_WIZ_12);
    l.setLayoutData(g);
    path = new Text(control, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY | SWT.LEFT);
    path.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    path.setLayoutData(spanTwo);
    // Starts empty; getPath returns this empty string until a folder is chosen.
    path.setText(""); //$NON-NLS-1$
    path.setToolTipText(""); //$NON-NLS-1$
    final Button browse = new Button(control, SWT.PUSH);
    browse.setText(Messages.NewThoughtSafeWizardPage_3);
    browse.addSelectionListener(new SelectionAdapter (){

      public void widgetSelected (SelectionEvent e) {
        Shell shell = Display.getCurrent().getActiveShell();
        DirectoryDialog directoryDialog = new DirectoryDialog (shell, SWT.SHEET);
        directoryDialog.setText(Messages.NEW_LIBRARY_WIZ_5);
        // DirectoryDialog.open returns null when the user cancels, and nothing changes in that
        // case.
        String selectedDirectory = directoryDialog.open();
        if (selectedDirectory != null) { // check for errors
          String errorMessage = validateFolder(selectedDirectory);
          // A rejected folder shows the error and leaves the previous path and pathSelected as
          // they were.
          if (errorMessage != null) {
            setErrorMessage(errorMessage);
          }
          else {
            // pathSelected is set before isPageComplete runs, so the new folder takes part in the
            // completion check.
            pathSelected = true;
            path.setText(selectedDirectory);
            setPageComplete(isPageComplete());
            getWizard().getContainer().updateButtons();
          }
        }
      }
    });
    
    // --- password --------
    GridData spanTwo2 = new GridData();
    spanTwo2.horizontalAlignment = GridData.FILL;
    spanTwo2.grabExcessHorizontalSpace = true;
    spanTwo2.horizontalSpan = 2;
    spanTwo2.horizontalIndent = 2;
    
    GridData g3 = new GridData();
    Label l3 = new Label(control, SWT.NONE);
    l3.setText(Messages.NewThoughtSafeWizardPage_8);
    l3.setLayoutData(g3);
    password = new Text(control, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    password.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    password.setLayoutData(spanTwo2);
    password.addListener(SWT.Modify, new PasswordFieldListener(this));
    
    // --- confirm-password --------
    GridData g4 = new GridData();
    Label l4 = new Label(control, SWT.NONE);
    l4.setText(Messages.NewThoughtSafeWizardPage_9);
    l4.setLayoutData(g4);
    confirmPassword = new Text(control, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER | SWT.LEFT);
    confirmPassword.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText"); //$NON-NLS-1$ //$NON-NLS-2$
    confirmPassword.setLayoutData(spanTwo2);
    confirmPassword.addListener(SWT.Modify, new ConfirmPasswordFieldListener(this));

    createInfoGroup(control);

    setControl(control);
  } // end create control
  
  /**
   * Returns null for a usable folder, or an error message otherwise. A null name yields the fixed
   * text "Silent error". The folder must be writable, a directory and readable; failing any of
   * these gives NEW_LIBRARY_WIZ_2, which takes precedence over the existing-database check that
   * gives NEW_LIBRARY_WIZ_3.
   */
  private String validateFolder(String pathName) {
    String error = null;
    if (pathName == null) {
      return "Silent error";
    }
    Path p = Paths.get(pathName);
    
    // can't use a folder where there is an ST-Library.h2.db file
    Path pdb = Paths.get(pathName, "ST-Library.h2.db");
    // Starts true, so if the existence check throws a SecurityException, the folder counts as
    // already holding a database. It is then refused with NEW_LIBRARY_WIZ_3 unless an access check
    // fails first.
    boolean dbExists = true;
    try {
      dbExists = Files.exists(pdb);
    } catch (SecurityException e) {
      LogHelper.error("Can't check new lib folder.", e);
    }
    // fail if not writable, not a folder, not readable
    // fail if a library database already exists there
    if (!Files.isWritable(p) || !Files.isDirectory(p) || !Files.isReadable(p)) {
      error = Messages.NEW_LIBRARY_WIZ_2;
    } else if (dbExists) {
      error = Messages.NEW_LIBRARY_WIZ_3;
    }
    return error;
  }

  /**
   * Collects every entry of the folder's directory stream into a list. The try-with-resources
   * closes the stream, and an IOException from opening it propagates to the caller.
   */
  public List<Path> listFolderEntries(Path folder) throws IOException {
    List<Path> entries = new ArrayList<>();
    try (DirectoryStream dirStrem  = Files.newDirectoryStream(folder)){
      for ( Object o : dirStrem )
        entries.add( (Path) o );
    }
    return entries;
  }

  /**
   * Same bordered info group as on the new-collection page: an icon on the left and wrapping text
   * on the right, spanning all three columns.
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
   * The getters return null before createControl has built the widgets.
   */
  public String getPassword() {
    if (password != null) {
      return password.getText();
    } else {
      return null;
    }
  }

  public String getPath() {
    if (path != null) {
      return path.getText();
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
