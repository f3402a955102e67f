package com.lormebex.jobs;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.H2Connector;
import com.lormebex.data.database.util.DatabaseHelper;
import com.lormebex.license.LicenseChecker;

/**
 * Backs the open library (the database of its thought safes) up into the backup folder of the
 * preferences, as the zip file the backup page shows; the earlier backups move one place down
 * ("ST-Library-1.zip", "-2" ...) and as many are kept as the preferences allow. Backups are for
 * licensed users who turned them on; else the job does nothing.
 */
public class BackupJob extends Job {

	public BackupJob() {
		super(Messages.BackupJob_0);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		PreferenceAccessor preferences = PreferenceAccessor.getInstance();
		// Returns OK so that a missing licence or disabled backups end silently, without an error.
		if (!LicenseChecker.isLicensed() || !preferences.isBackupEnabled()) {
			return Status.OK_STATUS;
		}
		String path = preferences.getBackupPath();
		// An unset or empty preference falls back to the connector's default folder.
		if (path == null || path.isEmpty()) {
			path = H2Connector.getInstance().getDefaultBackupPath();
		}
		monitor.beginTask(Messages.BackupJob_1 + H2Connector.getInstance().getDatabasePath(), IProgressMonitor.UNKNOWN);
		try {
			backup(new File(path), preferences.getMaxBackupCount());
			return Status.OK_STATUS;
		} catch (IOException | SQLException | ThoughtDataException e) {
			LogHelper.logError(Messages.BackupJob_2, e);
			return LogHelper.createErrorStatus(Messages.BackupJob_2, e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Writes the backup of the open library into the folder, keeping that many backups.
	 *
	 * @return the new backup file
	 */
	public static File backup(File folder, int keep) throws IOException, SQLException, ThoughtDataException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Can't create " + folder);
		}
		File newest = DatabaseHelper.getBackupFile(folder.getPath());
		// Strips the four characters of ".zip", e.g. "ST-Library.zip" gives "ST-Library".
		String base = newest.getName().substring(0, newest.getName().length() - ".zip".length());
		// With keep = 3, "-1" moves to "-2" and then the newest moves to "-1", which frees the
		// base name. A keep of 1 or less skips the loop.
		for (int i = keep - 1; i >= 1; i--) {
			File older = i == 1 ? newest : new File(folder, base + "-" + (i - 1) + ".zip");
			File target = new File(folder, base + "-" + i + ".zip");
			// The target is deleted first because File.renameTo may fail onto an existing file on
			// some platforms.
			target.delete();
			if (older.exists() && !older.renameTo(target)) {
				throw new IOException("Can't move " + older + " to " + target);
			}
		}
		// With a keep of 1 or less the previous backup is still here, and it is replaced.
		newest.delete();
		// H2's BACKUP TO writes the database as a zip to the bound path.
		try (PreparedStatement statement = H2Connector.getInstance().getConnection().prepareStatement("BACKUP TO ?")) {
			statement.setString(1, newest.getAbsolutePath());
			statement.execute();
		}
		return newest;
	}
}
