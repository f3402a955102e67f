package com.lormebex.colors;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.AttachmentPayload;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.ui.support.DaoProvider;

/**
 * Writes attachments out as files: temporary copies to open with the system's program (one folder
 * per attachment under the temp directory), and exports to a folder the user chose. It remembers
 * when each temporary copy was written, so that copies the user changed since can be found and
 * stored back.
 */
public class AttachmentManager {

	private static AttachmentManager instance;

	/**
	 * One shared folder under the system temp directory, holding one subfolder per attachment id.
	 */
	private final File tempRoot = new File(System.getProperty("java.io.tmpdir"), "lormebex-attachments"); //$NON-NLS-1$

	/** Temporary copies by attachment id, with the time each was written. */
	private final Map<Long, File> tempFiles = new HashMap<Long, File>();
	/**
	 * Holds each file's own modification time after writing, not the clock, so comparing it with
	 * lastModified is exact.
	 */
	private final Map<Long, Long> writtenAt = new HashMap<Long, Long>();

	public static synchronized AttachmentManager getInstance() {
		if (instance == null) {
			instance = new AttachmentManager();
		}
		return instance;
	}

	/**
	 * Writes the attachment to a temporary file, or hands back the copy already written (which may
	 * hold the user's changes).
	 *
	 * @return the file, or null when the attachment is not stored
	 */
	public synchronized File getTempFile(Long id) throws ThoughtDataException, IOException {
		File file = tempFiles.get(id);
		// A copy still on disk is handed back rather than rewritten, so the user's changes survive
		// reopening. A deleted copy is written anew.
		if (file != null && file.isFile()) {
			return file;
		}
		// For id 42 named "notes.txt", the copy is tmpdir/lormebex-attachments/42/notes.txt.
		file = write(id, new File(tempRoot, String.valueOf(id)));
		if (file != null) {
			tempFiles.put(id, file);
			// This time is the baseline that findModifiedIds compares against.
			writtenAt.put(id, Long.valueOf(file.lastModified()));
		}
		return file;
	}

	/**
	 * Writes the attachment into the given folder under its file name.
	 *
	 * @return the file, or null when the attachment is not stored
	 */
	public File getExportFile(Long id, String directoryPath) throws ThoughtDataException, IOException {
		// Exports are not tracked: they are never checked for changes or deleted here. An existing
		// file of that name is overwritten.
		return write(id, new File(directoryPath));
	}

	/**
	 * @return the ids of the attachments whose temporary copy was changed since it was written
	 */
	public synchronized List<Long> findModifiedIds() {
		List<Long> ids = new ArrayList<Long>();
		for (Map.Entry<Long, File> entry : tempFiles.entrySet()) {
			File file = entry.getValue();
			// Any difference counts, earlier or later. A copy deleted from disk is not reported.
			if (file.isFile() && file.lastModified() != writtenAt.get(entry.getKey()).longValue()) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}

	/**
	 * Stores the temporary copies of the given attachments back into the database.
	 *
	 * @return the attachments stored, with their new size and modification date
	 */
	public synchronized List<Attachment> updateAttachments(List<Attachment> attachments)
			throws ThoughtDataException, IOException {
		List<Attachment> updated = new ArrayList<Attachment>();
		for (Attachment attachment : attachments) {
			Long id = attachment.getAttachmentId();
			File file = tempFiles.get(id);
			// Attachments without a temporary copy on disk are skipped and not returned.
			if (file == null || !file.isFile()) {
				continue;
			}
			byte[] payload = Files.readAllBytes(file.toPath());
			// The stored modification date is the current time, not the file's time.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			DaoProvider.getAttachmentDao().updatePayload(id.longValue(), payload, now);
			attachment.setPayload(payload);
			attachment.setSize(payload.length);
			attachment.setModifiedDate(now);
			// Sets a new baseline, so the same edit is not found again.
			writtenAt.put(id, Long.valueOf(file.lastModified()));
			updated.add(attachment);
		}
		return updated;
	}

	public synchronized void deleteTempFiles(List<Attachment> attachments) {
		for (Attachment attachment : attachments) {
			deleteTempFile(attachment.getAttachmentId());
		}
	}

	/**
	 * Deletes the temporary copy of the attachment, and its folder.
	 */
	public synchronized void deleteTempFile(Long id) {
		// The copy is forgotten even when it is no longer on disk. The subfolder is removed only
		// if it is empty.
		File file = tempFiles.remove(id);
		writtenAt.remove(id);
		if (file != null) {
			file.delete();
			file.getParentFile().delete();
		}
	}

	/**
	 * Creates the folder if needed and overwrites any file of the same name.
	 */
	private File write(Long id, File directory) throws ThoughtDataException, IOException {
		AttachmentWithoutPayload attachment = DaoProvider.getAttachmentDao().findWithoutPayload(id.longValue());
		AttachmentPayload payload = DaoProvider.getAttachmentDao().getPayload(id.longValue());
		// A missing record or payload gives null and writes nothing.
		if (attachment == null || payload == null || payload.getPayload() == null) {
			return null;
		}
		Files.createDirectories(directory.toPath());
		// Only the last part of the stored name is used: "docs/a.pdf" is written as "a.pdf".
		File file = new File(directory, new File(attachment.getFilename()).getName());
		Files.write(file.toPath(), payload.getPayload());
		return file;
	}
}
