/*
 * Runs as a user-visible Eclipse background job that stores each given file as an attachment of
 * one thought. The run method first loads the names of the thought's existing attachments and then
 * walks the file set. A file whose name is not yet taken is read fully into memory, inserted
 * through the attachment DAO and recorded as a change. Its name then joins the set, so a second
 * file with the same name in this batch is also refused. A name clash posts a warning dialog to
 * the UI thread instead of inserting.
 */
package com.lormebex.jobs;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentName;
import com.lormebex.data.model.Thought;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

public class AddAttachmentJob extends Job {
	private Set<File> files = null;
	private Thought thought;
	/**
	 * Fetched once when the job is built, so every run of this job uses the same DAO instance.
	 */
	private AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();

	public AddAttachmentJob(Thought thought,Set<File> files) {
		super(Messages.AddAttachmentJob_0);
		// setUser(true) marks the job as started by the user, so the platform may show its
		// progress in a dialog rather than only in the background.
		setUser(true);
		this.files = files;
		this.thought = thought;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		if (files != null) {
			try {
				// Locking on the file set keeps other code that synchronizes on the same set from
				// changing it during iteration; the lock is held for the whole batch, including
				// file reads and database inserts.
				synchronized (files) {
					int worked = 1;
					if (monitor != null) {
						// The total is the file count plus one: one unit for the name lookup and
						// one per inserted file, while skipped duplicates report none.
						monitor.beginTask("Add attachment", files.size() + 1); //$NON-NLS-1$
					}
					Set<String> existingAttachmentNames = getExistingAttachmentNames();
					if (monitor != null) {
						monitor.worked(worked++);
					}
					for (File file : files) {
						// Cancellation is checked only between files, and attachments already
						// inserted stay stored.
						if (monitor != null && monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						// Only the file name is compared, not the content, against the thought's
						// attachments and the files already added in this run.
						if (!isDuplicate(file, existingAttachmentNames)) {
							if (monitor != null) {
								monitor.setTaskName(Messages.AddAttachmentJob_1
										+ file.getName());
							}
							Attachment attachment = new Attachment();
							attachment.setAttachedDate(new Timestamp(
									System.currentTimeMillis()));
							attachment.setFilename(file.getName());
							attachment
									.setPayload(AttachmentUtils.readFileBytes(file));
							// The thought id and the collection id both come from the thought, so
							// the attachment belongs to the same collection as its thought.
							attachment.setThoughtId(thought.getId());
							attachment.setSize(file.length());
							attachment.setCollectionId(thought.getCollectionId());
							attachmentDao.insert(attachment);
							new ChangeBuilder(thought).addAttachment(attachment);
							// Adding the name here makes a later file with the same name in this
							// batch count as a duplicate.
							existingAttachmentNames.add(file.getName());
							if (monitor != null) {
								monitor.worked(worked++);
							}
						} else {
							final String errorFileName = file.getName();
							// The job runs off the UI thread, so the dialog is queued with
							// asyncExec on the shell's display; when there is no active shell the
							// duplicate is skipped without notice.
							final Shell shell = UiHelper.getActiveShell();
							if (shell != null) {
								shell.getDisplay().asyncExec(new AttachmentExistsNotifier(this,shell, errorFileName));
							}
						}
					}
					if (monitor != null) {
						monitor.done();
						existingAttachmentNames.clear();
					}
				}
			} catch (Exception ex) {
				LogHelper.error("Can't insert new attachment!", ex); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}
		}
		// A null file set does nothing and still reports OK.
		return Status.OK_STATUS;
	}

	/**
	 * Copies the thought's current attachment file names into a new set; on a data error it logs
	 * and returns an empty set, so no file counts as a duplicate.
	 */
	private Set<String> getExistingAttachmentNames() {
		Set<String> existingAttachmentNames = new HashSet<String>();
		try {
			List<AttachmentName> attachmentNames = attachmentDao.getAttachmentNames(thought.getId());
			synchronized (attachmentNames) {
				for (AttachmentName name : attachmentNames) {
					existingAttachmentNames.add(name.getFilename());
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.error(
					"Error by getExistAttachmentNames: " + e.getMessage(), e); //$NON-NLS-1$
		}
		return existingAttachmentNames;
	}

	/**
	 * Matching is exact and case-sensitive through HashSet.contains, and a null file returns
	 * false.
	 */
	private boolean isDuplicate(File file, Set<String> existingAttachmentNames) {
		boolean result = false;
		if (file == null) {
			return result;
		}
		if (existingAttachmentNames.contains(file.getName())) {
			result = true;
		}
		return result;
	}
}
