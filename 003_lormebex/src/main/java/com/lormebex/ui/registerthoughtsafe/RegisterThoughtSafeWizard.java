package com.lormebex.ui.registerthoughtsafe;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.preferences.ThoughtSafe;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;

import java.io.File;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * This class is the shell for the wizard to add a new thought safe.
 */
public class RegisterThoughtSafeWizard
        extends Wizard {

    /** The wizard page. */
    private RegisterThoughtSafeWizardPage page;

    /** The flag determining if the wizard completed successfully. */
    private boolean success;

    /** The thought safe created in performFinish(). */
    private ThoughtSafe thoughtSafe;

    /** The user name for the database. */
    private String userName;

    /** The password for the database. */
    private String password;

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPages() {
        page = new RegisterThoughtSafeWizardPage(RegisterThoughtSafeWizardPage.PAGE_NAME,
                Messages.RegisterThoughtSafeWizard_2, Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png")); //$NON-NLS-1$
        addPage(page);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
        // The path is assumed non-null here, because Finish is reachable only after a path has
        // been chosen.
        File databaseFile = new File(page.getPath());
        String thoughtSafeName = page.getThoughtSafeName();
        userName = page.getUserName();
        password = page.getPassword();
        databaseFile.getAbsolutePath();
        String path = page.getPath();
        DatabaseHelper.getDatabaseName(databaseFile);
        // The directory prefix is taken before the file name. For example, "/a/b/s.db" gives
        // "/a/b/".
        String databasePath = path.substring(0, path.indexOf(
                databaseFile.getName()));
        String databaseName = DatabaseHelper.getDatabaseName(databaseFile);

        thoughtSafe = new ThoughtSafe();
        thoughtSafe.setName(thoughtSafeName);
        thoughtSafe.setPath(databasePath);
        thoughtSafe.setDatabaseName(databaseName);
        List<ThoughtSafe> repositories = DatabaseHelper.getThoughtSafes();
        // The connection check uses the directory and the password; the user name is not passed.
        if (H2Connector.getInstance().canConnect(databasePath, password)) {
            success = true;
        } else {
            page.setErrorMessage(Messages.RegisterThoughtSafeWizard_0);
            success = false;
        }

        // The duplicate check runs after the connection check and overrides its success, so either
        // failure blocks Finish.
        if (repositories.contains(thoughtSafe)) {
            page.setErrorMessage(Messages.RegisterThoughtSafeWizard_1);
            success = false;
        }

        // Returning false keeps the wizard open with the error shown.
        return success;
    }

    /**
     * Return the user name to access the database.
     *
     * @return the database user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name to access the database.
     *
     * @param userName the database user name
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * Returns the password to access the database.
     *
     * @return the database password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password to access the database.
     *
     * @param password the password for the database
     */
    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * When the wizard finishes successfully, then this method returns true --
     * otherwise this method returns false.
     *
     * @return true if the wizard complete successfully; otherwise false
     */
    public boolean isValid() {
        return success;
    }

    /**
     * Returns the thought safe created by the wizard when it finished.
     *
     * @return the thought safe created with this wizard
     */
    public ThoughtSafe getThoughtSafe() {
        return thoughtSafe;
    }

}
