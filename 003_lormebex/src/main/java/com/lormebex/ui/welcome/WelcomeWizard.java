/*
 * Drives first-run setup: the user either creates a new library, with a new collection or with
 * imported safes, or registers an existing library file, and the outcome is written to
 * preferences. addPages decides once, from the skip-welcome preference and the registered safes,
 * whether the last step is ImportCollectionPage or NewCollectionPage. getNextPage routes from the
 * choice page to the library or register page and onward from there. performFinish dispatches on
 * the container's current page to create or connect the database, store the library path and
 * collection ids, and call saveAutoLogin. The package-visible success flag is shared with
 * InitTasksRunnable, which clears it on import failures, and callers read it through getSuccess.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.api.PasswordHasher;
import com.lormebex.core.ThoughtCoreException;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.KrCy;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.UpdateDatabaseException;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;
import com.lormebex.ui.newcollection.NewCollectionPage;
import com.lormebex.ui.newlibrary.NewLibraryPage;
import com.lormebex.ui.registerlibrary.RegisterLibraryWizardPage;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.UUID;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This Wizard Class guides through basic questions about a new or existing
 * collection or library.
 *
 */
public class WelcomeWizard extends Wizard {

    /**
     * Read by WelcomeWizardDialog when it creates its buttons, so it must be set before the dialog
     * opens for cancel to also stop the application.
     */
    private boolean finishEnabled;
    /**
     * Set true at the start of each finish branch and cleared by any failed step, here or in
     * InitTasksRunnable; cancel also clears it.
     */
    boolean success;

    private WelcomeWizardPage welcomePage;
    private NewWelcomePage newWelcomePage;
    private NewLibraryPage libraryPage;
    private NewCollectionPage collectionPage;
    private RegisterLibraryWizardPage registerPage;
    private ImportCollectionPage importPage;

    private ImageDescriptor pageImage;
    /**
     * False when the welcome is skipped or the safes cannot be read; it decides both which pages
     * are added and the rule used in saveAutoLogin.
     */
    private boolean hasSafes = false;

    /**
     * Constructs the {@link WelcomeWizard}.
     */
    public WelcomeWizard() {
        super();
        // Needed because the import branch runs InitTasksRunnable through the container's progress
        // monitor.
        setNeedsProgressMonitor(true);
    }

    /**
     * This Wizard handles a new or already existing library file and also creates a
     * new collection or not.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
        // The finish action depends on the page shown when Finish is pressed; on any other page no
        // branch runs and the current success value is returned.
        IWizardPage currentPage = getContainer().getCurrentPage();

        if (currentPage instanceof RegisterLibraryWizardPage) {
            success = true;
            final PreferenceAccessor store = PreferenceAccessor.getInstance();
            final RegisterLibraryWizardPage localPage = (RegisterLibraryWizardPage) currentPage;

            File file = new File(localPage.getPath());
            // Strips the .h2.db (or H2 2's .mv.db) suffix; a path without ".db" makes lastIndexOf
            // return -1 and substring throw.
            String path = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(".db")); //$NON-NLS-1$
            String source = ""; //$NON-NLS-1$

            // Cuts the file name off to get the folder: for "/data/lib/store.h2.db" the previous
            // step gives "/data/lib/store.h2" and this gives "/data/lib", which becomes the
            // library path.
            if (UiHelper.isWindows()) {
                source = path.substring(0, path.lastIndexOf("\\")); //$NON-NLS-1$
            } else {
                source = path.substring(0, path.lastIndexOf("/")); //$NON-NLS-1$
            }

            try {
                // The page's library name value is passed through KrCy decrypt and becomes
                // connect's second argument; a failure only clears success, and the collections
                // are still read.
                H2Connector.getInstance().connect(source, KrCy.getInstance().decrypt(localPage.getLibraryName()));
            } catch (final ThoughtDataException tce) {
                LogHelper.logError("Error"); //$NON-NLS-1$
                success = false;
            }

            try {
                // Only the first collection found becomes the current and default collection; an
                // empty result leaves the preferences unchanged, the library path included.
                final List<ThoughtCollection> collections = DaoProvider.getThoughtCollectionDao().findAll();
                if (collections != null && !collections.isEmpty()) {
                    long currentId = collections.get(0).getCollectionId();
                    store.setLibraryPath(source);
                    store.setCollectionId(Long.valueOf(currentId));
                    store.setDefaultCollectionId(currentId);
                }
            } catch (final ThoughtDataException e1) {
                LogHelper.logError("Can't read collections.", e1); //$NON-NLS-1$
                success = false;
            }

            // The page value is passed on as it is, since saveAutoLogin expects an already
            // encrypted password.
            saveAutoLogin(localPage.getLibraryName());
        } else if (currentPage instanceof NewCollectionPage) {
            success = true;
            final String path = libraryPage.getPath();
            final String password = collectionPage.getPassword();
            final String username = collectionPage.getHint();
            final String name = collectionPage.getCollectionName();
            Long id = null;

            try {
                // A failed database creation only clears success; the collection insert is still
                // attempted, and the early return below catches both failures before any
                // preference is written.
                DatabaseHelper.createDatabase(path, libraryPage.getPassword());
            } catch (final ThoughtDataException | UpdateDatabaseException ep) {
                LogHelper.logError("Create Library Error", ep); //$NON-NLS-1$
                success = false;
            }

            final ThoughtCollection col = new ThoughtCollection();
            col.setColName(name);
            col.setColUsername(username);
            // The collection stores a hash of username and password rather than the password; its
            // external id is a random UUID.
            col.setColPass(PasswordHasher.INSTANCE.hash(username, password));
            col.setExternalColId(UUID.randomUUID().toString());

            try {
                id = DaoProvider.getThoughtCollectionDao().insert(col);
            } catch (final ThoughtDataException ep) {
                LogHelper.logError("Create Collection Error", ep); //$NON-NLS-1$
                success = false;
            }
            if (!success) {
                return false;
            }

            final PreferenceAccessor store = PreferenceAccessor.getInstance();
            store.setLibraryPath(path);
            // id comes from the insert, and the early return above guarantees the insert did not
            // throw.
            store.setCollectionId(id);
            store.setDefaultCollectionId(id);
            saveAutoLogin(KrCy.getInstance().encrypt(libraryPage.getPassword()));
        } else if (currentPage instanceof ImportCollectionPage) {
            success = true;

            final String password = libraryPage.getPassword();
            final String path = libraryPage.getPath();
            final List safes = importPage.getSelectedEntries();

            try {
                // Runs forked and cancelable with progress; the runnable creates the library and
                // migrates each selected entry, clearing success on any failure, and an exception
                // or interruption from run also clears it.
                getContainer().run(true, true, new InitTasksRunnable(WelcomeWizard.this, safes, path, password));
            } catch (final InvocationTargetException | InterruptedException ie) {
                LogHelper.logError("Can't process init tasks.", ie); //$NON-NLS-1$
                success = false;
            }
            if (!success) {
                return false;
            }

            try {
                // The imported safes may yield several collections; the first one found is made
                // current and default.
                final List<ThoughtCollection> collections = DaoProvider.getThoughtCollectionDao().findAll();
                if (collections != null && !collections.isEmpty()) {
                    long currentId = collections.get(0).getCollectionId();
                    final PreferenceAccessor store = PreferenceAccessor.getInstance();
                    store.setLibraryPath(path);
                    store.setCollectionId(Long.valueOf(currentId));
                    store.setDefaultCollectionId(currentId);
                }
            } catch (final ThoughtDataException e1) {
                LogHelper.logError("Can't read collections.", e1); //$NON-NLS-1$
                success = false;
            }
            // The library password is encrypted before it is stored, as in the new-collection
            // branch.
            saveAutoLogin(KrCy.getInstance().encrypt(libraryPage.getPassword()));
        }
        return success;
    }

    /**
     * Perform cancel.
     * 
     * @return true
     *
     *         {@inheritDoc}
     */
    @Override
    public boolean performCancel() {
        // Returning true lets the dialog close, while success false tells callers that nothing was
        // set up.
        success = false;
        return true;
    }

    /**
     * Adds the wizard pages. The welcome page is only added if it is not skipped;
     * either the import page or the new collection page is added, depending on
     * whether thought safes are registered.
     * 
     * {@inheritDoc}
     */
    @Override
    public void addPages() {
        pageImage = Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png"); //$NON-NLS-1$

        final boolean skipWelcome = PreferenceAccessor.getInstance().isSkipWelcome();

        try {
            // Safes are not read at all when the welcome is skipped; a read failure leaves
            // hasSafes false, so the new collection page is used.
            hasSafes = !skipWelcome && !PreferenceAccessor.getInstance().getAllThoughtSafes().isEmpty();
        } catch (final ThoughtCoreException tce) {
            LogHelper.logError("getAllRegisteredThoughtsSafes() has a problem to read preferences", tce); //$NON-NLS-1$
        }

        if (!skipWelcome) {
            // define and add welcome page
            welcomePage = new WelcomeWizardPage("ST-two-wizard-page", Messages.WELCOME_WIZ_4_1, pageImage, //$NON-NLS-1$
                    hasSafes);
            welcomePage.setDescription(Messages.ST_TWO_WELCOME_8);
            addPage(welcomePage);
        }

        // Pages are added in this order, and JFace's default next page follows it; getNextPage
        // overrides that order for the choice page and the library page.
        newWelcomePage = new NewWelcomePage(NewWelcomePage.pageName, Messages.WELCOME_WIZ_4, pageImage);
        newWelcomePage.setDescription(Messages.WELCOME_WIZ_5);
        addPage(newWelcomePage);

        // define and add new libray page
        libraryPage = new NewLibraryPage("new-libary-page", Messages.WELCOME_WIZ_11, pageImage); //$NON-NLS-1$
        libraryPage.setDescription(Messages.WELCOME_WIZ_10);
        addPage(libraryPage);

        // define and add new register page
        registerPage = new RegisterLibraryWizardPage("register-library-wizard-page", Messages.WELCOME_WIZ_8, //$NON-NLS-1$
                pageImage);
        registerPage.setDescription(Messages.WELCOME_WIZ_9);
        addPage(registerPage);

        // add collection page or import-collection page here
        if (hasSafes) {
            importPage = new ImportCollectionPage(ImportCollectionPage.pageName, Messages.WELCOME_WIZ_15, pageImage);
            importPage.setDescription(Messages.WELCOME_WIZ_16);
            addPage(importPage);
        } else {
            // define and add collection page
            collectionPage = new NewCollectionPage("new-collection-page", Messages.WELCOME_WIZ_6, pageImage); //$NON-NLS-1$
            collectionPage.setDescription(Messages.WELCOME_WIZ_7);
            addPage(collectionPage);
        }
    }

    /**
     * Determine the applicable second page of the wizard for the given page.
     * 
     * {@inheritDoc}
     */
    @Override
    public IWizardPage getNextPage(final IWizardPage page) {
        IWizardPage nextPage = null;

        // Choice page: create-new leads to the library page, anything else to the register page.
        if (page instanceof NewWelcomePage) {
            final NewWelcomePage newWelcomePage = (NewWelcomePage) page;
            if (newWelcomePage.isCreateNewSelected()) {
                nextPage = libraryPage;
            } else {
                nextPage = registerPage;
            }
        } else if (page instanceof NewLibraryPage) {
            final NewLibraryPage newLibPage = (NewLibraryPage) page;
            // A complete library page leads to whichever last page addPages created; an incomplete
            // one falls back to the added order, which gives the register page.
            if (newLibPage.isPageComplete() && hasSafes) {
                nextPage = importPage;
            } else if (newLibPage.isPageComplete() && !hasSafes) {
                nextPage = collectionPage;
            } else {
                nextPage = super.getNextPage(page);
            }
        } else {
            // Every other page, the welcome page included, follows the order in which pages were
            // added.
            nextPage = super.getNextPage(page);
        }
        return nextPage;
    }

    /**
     * Setter for finishEnabled. When set, the cancel button of the wizard dialog
     * also stops the application.
     * 
     * @param finishEnabled the flag to set
     */
    public void setFinishEnabled(final boolean finishEnabled) {
        this.finishEnabled = finishEnabled;
    }

    /**
     * Getter for finishEnabled.
     * 
     * @return finishEnabled the flag
     */
    public boolean isFinishEnabled() {
        return finishEnabled;
    }

    /**
     * Getter for the success flag.
     * 
     * @return success true if no import/creation problem was found, false otherwise
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Check conditions to enable the Finish button.
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean canFinish() {
        boolean finish = false;
        boolean page = false;

        // Only one of the two pages exists, so this checks the last page that is actually in use.
        if (collectionPage != null) {
            page = collectionPage.isPageComplete();
        } else if (importPage != null) {
            page = importPage.isPageComplete();
        }

        // Finish needs a complete library page plus a complete last page while the library page is
        // no longer showing, or a complete register page on its own; with both library and
        // collection pages filled in, Finish stays off while the library page shows and turns on
        // after Next.
        if ((libraryPage.isPageComplete() && page && getContainer().getCurrentPage() != libraryPage)
                || registerPage.isPageComplete()) {
            finish = true;
        }

        return finish;
    }

    /**
     * Enables auto-login with the given encrypted password and removes the stored
     * auto-login safe and user.
     * 
     * @param password the encrypted password
     */
    private void saveAutoLogin(final String password) {
        PreferenceAccessor accessor = PreferenceAccessor.getInstance();

        // Equivalent to auto-login already being on or no safes being registered; with safes
        // registered and auto-login off nothing is changed.
        if ((hasSafes && accessor.isAutoLogin()) || !hasSafes) {
            accessor.setAutoLogin(true);
            accessor.setAutoLoginValue(password);

            try {
                // Removing the per-safe auto-login keys leaves only the library-level value just
                // stored.
                accessor.removePreference("auto-login-thought-safe"); //$NON-NLS-1$
                accessor.removePreference("auto-login-user"); //$NON-NLS-1$
            } catch (final BackingStoreException ex) {
                LogHelper.logError("Error", ex); //$NON-NLS-1$
            }
        }
    }
}
