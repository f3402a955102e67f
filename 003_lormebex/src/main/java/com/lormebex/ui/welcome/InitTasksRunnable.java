/*
 * Background task for the wizard's import branch: it creates the new library database, then
 * migrates each selected ImportEntry into it, reporting one progress unit per step. Failures are
 * logged and recorded by clearing the wizard's success flag rather than thrown, so every remaining
 * step still runs.
 */
package com.lormebex.ui.welcome;

import com.lormebex.Messages;
import com.lormebex.api.PasswordHasher;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.UpdateDatabaseException;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.data.migration.MigrationWorker;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class InitTasksRunnable implements IRunnableWithProgress {
    final WelcomeWizard wizard;
    private final List entries;
    private final String libraryPath;
    private final String libraryPassword;

    /**
     * Constructs the Runnable.
     * 
     * @param wizard   the calling wizard
     * @param entries  the entries for import
     * @param path     the path of the new library
     * @param password the password of the new library
     */
    InitTasksRunnable(WelcomeWizard wizard, List entries, String path, String password) {
        this.wizard = wizard;
        this.entries = entries;
        this.libraryPath = path;
        this.libraryPassword = password;
    }

    /**
     * Run through the import tasks.
     * 
     * @param monitor the {@link IProgressMonitor}
     * 
     *                {@inheritDoc}
     */
    public void run(final IProgressMonitor monitor) {
        // One tick for creating the database plus one per entry; with two entries ticks is 3,
        // where step 0 creates the library and steps 1 and 2 migrate entries 0 and 1.
        final int ticks = 1 + entries.size();
        monitor.beginTask(Messages.WELCOME_WIZ_17, ticks);

        for (int i = 0; i < ticks; i++) {
            if (i == 0) {
                try {
                    DatabaseHelper.createDatabase(libraryPath, libraryPassword);
                } catch (final ThoughtDataException | UpdateDatabaseException ep) {
                    LogHelper.logError("Create Library Error", ep); //$NON-NLS-1$
                    wizard.success = false;
                }
                monitor.subTask(Messages.WELCOME_WIZ_18);
            } else if (i > 0 && entries.size() == ticks - 1) {
                ImportEntry entry = (ImportEntry) entries.get(i - 1);
                // The source file is the safe's folder, a slash, its username and ".h2.db".
                final String path = entry.getSafe().getFolder() + "/" + entry.getSafe().getUsername() + ".h2.db"; //$NON-NLS-1$ //$NON-NLS-2$

                try {
                    // The entry's username and password are hashed, and the hash goes to the
                    // migration worker together with the raw credentials and the safe's name.
                    String hash = PasswordHasher.INSTANCE.hash(entry.getUsername(), entry.getPassword());
                    MigrationWorker worker = new MigrationWorker(path, entry.getUsername(), entry.getPassword(), hash,
                            entry.getSafe().getName());
                    worker.migrate();
                } catch (final ThoughtDataException ete) {
                    LogHelper.logError("Can't import collection.", ete); //$NON-NLS-1$
                    wizard.success = false;
                }
                monitor.subTask(Messages.WELCOME_WIZ_19);
            }
            // Each step counts one unit whether it succeeded or not, so the monitor always reaches
            // the total.
            monitor.worked(1);
        }
        monitor.done();
    }
}
