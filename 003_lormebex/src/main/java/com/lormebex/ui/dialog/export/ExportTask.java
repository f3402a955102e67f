/*
 * Performs the export on the worker thread and reports to the dialog as it goes. run picks HTML or
 * plain output by the dialog's format. Plain builds one XML document from the thoughts and writes
 * it as a single file in the target folder. HTML creates a dated folder, copies the bundled
 * templates, writes each thought with its attachments and then an index file. Errors are logged
 * and recorded in the dialog's failed flag rather than thrown. A 100 percent update and then an
 * ExportCompletionTask are queued on the display thread.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Attachment;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.dialog.export.data.JsonThought;
import com.lormebex.ui.export.format.ExportFormat;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

class ExportTask implements Runnable {

	final ExportWorker worker;

	ExportTask(ExportWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		if (worker.dialog.format == ExportFormat.HTML) {
			exportHtml();
		} else {
			exportPlain();
		}
		// The final text depends on failed, which either export path may have set.
		String message = Messages.ExportProgressDialog_2;
		if (worker.dialog.failed) {
			message = Messages.ExportProgressDialog_3;
		}
		worker.dialog.updateProgress(100, message, true);
		notifyFinished();
	}

	private void exportPlain() {
		XmlExportBuilder builder = new XmlExportBuilder();
		List<XmlExportThought> list = new ArrayList<>();
		int current = 1;
		// Only the first progress update carries the bound thought-count text; later ones move the
		// bar and leave the label alone.
		boolean updateText = true;
		try {

			String text = NLS.bind(Messages.ExportProgressDialog_4, String.valueOf(worker.dialog.thoughtIds.size()));
			for (Long id : worker.dialog.thoughtIds) {
				XmlExportThought thought = builder.buildExportThought(id, worker.dialog.thoughtIds);
				list.add(thought);
				worker.dialog.updateProgress(progressFor(current), text, updateText);
				updateText = false;
				current++;
			}
		} catch (Exception ex) {
			// A build failure is only logged and flagged: the loop stops, and the thoughts built
			// so far are still written to the XML file below.
			LogHelper.error("Export Error", ex);
			worker.dialog.failed = true;
		}
		worker.dialog.updateProgress(90, Messages.ExportProgressDialog_5, true);
		// creates a single file...
		try {
			writeXmlFile(builder.exportToXml(list));
		} catch (Exception ex) {
			LogHelper.error("Write export file error", ex);
			warn(Messages.ExportProgressDialog_6, Messages.ExportProgressDialog_7 + ex.getMessage());
			worker.dialog.failed = true;
		}
	}

	/**
	 * The warning dialog is opened on the display thread, not on the worker thread.
	 */
	private void warn(final String title, final String message) {
		worker.dialog.getParentShell().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				WarningAttachmentDialog dialog = new WarningAttachmentDialog(worker.dialog.getShell(), title, message);
				dialog.open();
			}
		});
	}

	/**
	 * Maps the 1-based thought counter into the 10 to 80 band of the bar using integer division.
	 * For 3 thoughts the step is 80/3 = 26, giving 36, 62 and 88, which is capped to 80. With more
	 * than 80 thoughts the step is 0, so the bar stays at 10 until the 90 update. It is called
	 * only inside loops over thoughtIds, so a size of zero never reaches the division.
	 */
	private int progressFor(int current) {
		int progress = 0;
		progress = 10 + (current * (80 / worker.dialog.thoughtIds.size()));
		if (progress > 80) {
			progress = 80;
		}

		return progress;
	}

	private void exportHtml() {

		try {
			// The dated folder is created first so the template tree, the per-thought files and
			// the index all land inside it. Attachment subfolders are made with mkdir, which
			// creates only one level, so the thoughts folder beneath the target must already exist
			// by then.
			File targetFolder = createExportFolder();
			File templateFolder = findTemplateDir();
			copyTemplateFiles(templateFolder, targetFolder);
			JsonExportBuilder jsonBuilder = new JsonExportBuilder(worker.dialog.thoughtIds);
			List<JsonThought> jsontThoughts = jsonBuilder.buildJsonThoughts();
			HtmlExportBuilder builder = new HtmlExportBuilder(targetFolder, templateFolder);
			int current = 1;
			int totalAttachmentCount = 0;
			long size = 0;
			boolean updateText = true;
			String text = NLS.bind(Messages.ExportProgressDialog_4, String.valueOf(worker.dialog.thoughtIds.size()));
			for (Long id : worker.dialog.thoughtIds) {
				// writes down single thought...
				List<Attachment> attachments = builder.writeThought(id, worker.dialog.thoughtIds);
				// we also should count all attachments, store them and write
				// into file system...
				totalAttachmentCount += attachments.size();
				size += writeAttachments(attachments, targetFolder);
				worker.dialog.updateProgress(progressFor(current), text, updateText);
				updateText = false;
				current++;
			}
			// write also index file...
			worker.dialog.outputFile = builder.writeIndex(worker.dialog.thoughtIds.size(), totalAttachmentCount, size,
					jsontThoughts);

			// The index written just above became outputFile, the file the open button launches;
			// it is set only when every thought was written without an exception.
			worker.dialog.updateProgress(90, Messages.ExportProgressDialog_11, true);
		} catch (Exception ex) {
			// Any failing step ends the HTML export here with a warning dialog; the bar keeps its
			// last value until run posts the final update.
			LogHelper.error("HTML error is occured", ex);
			warn(Messages.ExportProgressDialog_12, Messages.ExportProgressDialog_13 + ex.getMessage());
			worker.dialog.failed = true;
		}
	}

	@SneakyThrows
	private long writeAttachments(List<Attachment> attachments, File target) {

		long size = 0;
		for (Attachment attachment : attachments) {
			if (attachment != null) {
				File subfolderFile =
						new File(target.getPath() + File.separator + "thoughts" + File.separator + attachment.getThoughtId()); //$NON-NLS-1$
				if (!subfolderFile.exists()) {
					subfolderFile.mkdir();
				}
				String fileName = subfolderFile.getPath() + File.separator + attachment.getFilename();
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(fileName);
					out.write(attachment.getPayload());
					out.close();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ex) {
							// nothing
						}
					}
				}
				size += attachment.getSize();
			}
		}

		return size;
	}

	private void writeTextFile(String content, String fileName) throws IOException {
		File file = new File(fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file.getAbsoluteFile());
			out.write(content.getBytes());
			out.close();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					// nothing
				}
			}
		}
	}

	/**
	 * Resolves the template folder inside this plugin's bundle and converts it to a file URL so it
	 * can be read as a File. A missing or unreadable result throws an IOException, passed on
	 * unchecked by SneakyThrows.
	 */
	@SneakyThrows
	private File findTemplateDir() {
		File resFile = null;
		Bundle bundle = Activator.getDefault().getBundle();
		URL url = FileLocator.find(bundle, new Path("exportTemplate/clearThoughts/"), Collections.emptyMap()); //$NON-NLS-1$
		URL fileUrl = FileLocator.toFileURL(url);
		resFile = new File(fileUrl.getPath());
		if (resFile.exists() && resFile.canRead()) {
			return resFile;
		} else {
			throw new IOException(Messages.ExportProgressDialog_15);
		}
	}

	/**
	 * Creates the HTML export folder inside targetPath, named ST-Export- plus the current
	 * year-month-day. If that name is taken, names with -V and a number from 2 upward are tried
	 * within 50 checks, and the first free one is created. A missing targetPath throws before
	 * anything is created.
	 */
	private File createExportFolder() throws IOException {
		File baseDir = new File(worker.dialog.targetPath);
		if (!baseDir.exists()) {
			throw new IOException(Messages.ExportProgressDialog_16);
		}

		File targetForExport =
				new File(worker.dialog.targetPath + File.separator + buildExportName());
		// so the rule is simple, if this file already exists, than we add
		// a V-Number to it...

		if (targetForExport.exists()) {
			// export dir exists already, add version number...
			int count = 2;
			targetForExport =
					new File(worker.dialog.targetPath + File.separator + buildExportName() + "-V" + String.valueOf(count)); //$NON-NLS-1$
			for (int i = 0; i < 50; i++) {
				if (!targetForExport.exists()) {
					targetForExport.mkdir();
					break;
				} else {
					targetForExport =
							new File(worker.dialog.targetPath + File.separator + buildExportName() + "-V" + String.valueOf(count)); //$NON-NLS-1$
					count++;
				}
			}
		} else {
			targetForExport.mkdir();
		}

		return targetForExport;
	}

	/**
	 * Copies the template tree recursively. Folders are created in the target and descended into,
	 * and files are copied byte for byte in 1 KB blocks. A file whose name is in the dialog's
	 * skippedFiles is left out, whatever folder it is in.
	 */
	private void copyTemplateFiles(File template, File targetFolder) throws IOException {
		if (template.isDirectory()) {
			// if directory not exists, create it
			if (!targetFolder.exists()) {
				targetFolder.mkdir();
			}
			// list all the directory contents
			String[] files = template.list();
			for (int i = 0; i < files.length; i++) {
				// construct the src and dest file structure
				File src = new File(template, files[i]);
				File dest = new File(targetFolder, files[i]);
				// recursive copy
				copyTemplateFiles(src, dest);
			}
		} else {
			// don't copy some files for export
			if (worker.dialog.skippedFiles.contains(template.getName())) {
				return;
			}

			InputStream in = null;
			OutputStream out = null;
			try {
				// if file, then copy it
				// use bytes stream to support all file types
				in = new FileInputStream(template);
				out = new FileOutputStream(targetFolder);
				byte[] buffer = new byte[1024];
				int length;
				// copy the file content in bytes
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.close();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						// nothing
					}
				}
				if (out != null) {
					try {
						out.close();

					} catch (IOException ex) {
						// nothing
					}
				}
			}
		}
	}

	/**
	 * Writes the plain export straight into targetPath as ST-Export-<date>.xml, trying -V2, -V3
	 * and so on when the name is taken, with at most 50 checks.
	 */
	private void writeXmlFile(String xmlText) throws IOException {
		File targetFile = new File(worker.dialog.targetPath);
		if (!targetFile.exists()) {
			throw new IOException("Can't find export folder."); //$NON-NLS-1$
		}
		FileOutputStream out = null;
		try {
			String fileName =
					targetFile.getPath() + File.separator + buildExportName() + ".xml"; //$NON-NLS-1$

			File f = new File(fileName);
			int count = 2;
			for (int i = 0; i < 50; i++) {
				if (!f.exists()) {
					break;
				} else {
					fileName = targetFile.getPath() + File.separator + buildExportName() +
							"-V" + String.valueOf(count) + ".xml"; //$NON-NLS-1$
					f = new File(fileName);
					count++;
				}
			}

			out = new FileOutputStream(fileName);
			out.write(xmlText.getBytes());
			out.close();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					// nothing
				}
			}
		}
	}

	/**
	 * Recomputed on every call from the current date: ST-Export- followed by the four-digit year,
	 * month and day joined by hyphens.
	 */
	private String buildExportName() {
		Date date = new Date();

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
		String dateName = dateFormat.format(date);
		return "ST-Export-" + dateName; //$NON-NLS-1$
	}

	/**
	 * asyncExec runs its queue in order, so this completion task follows the final 100 percent
	 * update posted just before it.
	 */
	private void notifyFinished() {
		worker.dialog.getParentShell().getDisplay().asyncExec(new ExportCompletionTask(this));
	}

}
