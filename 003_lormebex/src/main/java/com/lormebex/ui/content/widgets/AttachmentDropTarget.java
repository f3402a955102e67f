/*
 * Accepts files and folders dragged onto the attachment section and imports them as attachments of
 * one thought. While dragging, it offers a copy only when the drag carries file data. On drop, the
 * dropped paths are expanded into files, with folders walked recursively, and each file is checked
 * for free disk space and size. The accepted set then goes to a background AddAttachmentJob, whose
 * ImportJobListener refreshes the section and editor icons when it finishes. Nothing is imported
 * without a license.
 */
package com.lormebex.ui.content.widgets;

import com.ibm.icu.text.Normalizer;
import com.lormebex.jobs.AddAttachmentJob;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.attachment.WarningAttachmentDialog;
import com.lormebex.ui.support.AttachmentUtils;
import com.lormebex.ui.support.UiHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;

public class AttachmentDropTarget extends DropTargetAdapter
{
    /**
     * This one transfer type is used both to pick a supported data type while dragging and to
     * check the type again at drop time.
     */
    private final FileTransfer fileTransfer = FileTransfer.getInstance();
    final Thought thought;
    final AttachmentSection panel;

    public AttachmentDropTarget(final Thought thought, final AttachmentSection panel)
    {
        this.thought = thought;
        this.panel = panel;
    }

    /**
     * Called on every dragOver: it picks the first file-type data offered and shows a copy, or
     * refuses the drop when the source offers no file data.
     */
    protected void updateDropDetail(final DropTargetEvent event)
    {
        event.currentDataType = findSupportedType(event);
        if (event.currentDataType != null) {
            event.detail = DND.DROP_COPY;
        }
        else {
            event.detail = DND.DROP_NONE;
        }
    }

    @Override
    public void dragEnter(final DropTargetEvent event)
    {
        // A default operation (no modifier key) is turned into a copy, so the source files are
        // copied rather than moved.
        if (event.detail == DND.DROP_DEFAULT) {
            event.detail = DND.DROP_COPY;
        }
    }

    @Override
    public void dragOperationChanged(final DropTargetEvent event)
    {
        if (event.detail == DND.DROP_DEFAULT) {
            event.detail = DND.DROP_COPY;
        }
    }

    @Override
    public void dragOver(final DropTargetEvent event)
    {
        updateDropDetail(event);
    }

    /**
     * Returns the first offered data type that FileTransfer supports, in the order the drag source
     * lists them, or null when none is offered or none matches.
     */
    protected TransferData findSupportedType(final DropTargetEvent event)
    {
        if (event.dataTypes == null) {
            return null;
        }
        for (int i = 0; i < event.dataTypes.length; i++) {
            if (fileTransfer.isSupportedType(event.dataTypes[i])) {
                return event.dataTypes[i];
            }
        }
        return null;
    }

    @Override
    public void drop(final DropTargetEvent event)
    {
        if (fileTransfer.isSupportedType(event.currentDataType)) {
            // For FileTransfer the event data is an array of path strings.
            final String[] files = (String[]) event.data;
            addAttachments(files);
        }
    }

    private void addAttachments(String[] files)
    {
        // Unlicensed use stops here with an apology dialog, before any path is read.
        if (!LicenseChecker.isLicensed()) {
            final SorryDialog dialog = new SorryDialog(UiHelper.getActiveShell());
            dialog.open();
            return;
        }
        try {
            if (files != null && files.length > 0) {
                // filesToImport holds only the files from the current dropped path and is cleared
                // each round; filesToProcess gathers accepted files from all paths, and being a
                // set it drops duplicates, such as a file dropped both alone and inside its
                // folder.
                Set<File> filesToImport = new HashSet<File>();
                Set<File> filesToProcess = new HashSet<File>();
                boolean userCancelledDueNotEnoughDiskSpace = false;
                for (int i = 0; i < files.length; i++) {
                    filesToImport.clear();
                    filesToImport.addAll(collectFiles(files[i]));
                    Iterator<File> iterator = filesToImport.iterator();
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        // Lack of disk space aborts the whole drop: files already accepted are
                        // discarded too, the flag stops the outer loop, and the job then receives
                        // an empty set.
                        if (!AttachmentUtils.hasEnoughDiskSpace(file)) {
                            new WarningAttachmentDialog(UiHelper.getActiveShell(), file.getName(),
                                AttachmentUtils.messageOne, 200).open();
                            filesToProcess.clear();
                            userCancelledDueNotEnoughDiskSpace = true;
                            break;
                        }
                        else if (AttachmentUtils.isLargeFile(file)) {
                            WarningAttachmentDialog dialog = new WarningAttachmentDialog(UiHelper.getActiveShell(), file.getName(),
                                AttachmentUtils.messageTwo, true, 220);
                            if (dialog.open() == Window.OK) {
                                filesToProcess.add(file);
                            }
                        }
                        else {
                            filesToProcess.add(file);
                        }
                    }

                    if (userCancelledDueNotEnoughDiskSpace) {
                        break;
                    }
                }
                final AddAttachmentJob job = new AddAttachmentJob(thought, filesToProcess);
                job.schedule();
                // The listener refreshes the section and editor icons once the import finishes.
                job.addJobChangeListener(new ImportJobListener(this));
            }
        }
        catch (Exception e) {
            // Any failure while collecting files is only logged; no dialog is shown.
            LogHelper.error("Error by drop new attachment: " + e.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * Returns the file at the given path, or all files within it and its
     * subdirectories if it is a folder. Returns an empty set if the path
     * does not exist.
     */
    public Set<File> collectFiles(final String folder0)
    {
        Set<File> result = new HashSet<File>();

        // The path is put into Unicode canonical composed form (NFC; false means no compatibility
        // mapping) before it is used to build File objects.
        String folder = Normalizer.compose(folder0, false);
        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            return result;
        }
        if (folderFile.isDirectory()) {
            // Directories go through listFilesRecursively, which calls back into collectFiles for
            // every entry, so nested folders are flattened into one set of plain files; empty
            // folders contribute nothing.
            result.addAll(listFilesRecursively(folder));
        }
        else {
            File file = existingFile(folder);
            if (file != null) {
                result.add(file);
            }
        }

        return result;
    }

    /**
     * Wraps the name in a File, or returns null if nothing exists at that path.
     */
    public File existingFile(final String fileName)
    {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Returns all files within the given folder and its subdirectories.
     */
    private Set<File> listFilesRecursively(final String folder)
    {
        Set<File> result = new HashSet<File>();

        File folderFile = new File(folder);
        if (!folderFile.exists()) {
            return result;
        }
        if (folderFile.isDirectory()) {
            String[] files = folderFile.list();
            // list() returns null when the directory can't be read, and that case is treated as an
            // empty folder.
            if (files == null) {
                return result;
            }
            for (int i = 0; i < files.length; i++) {
                // Child paths are joined with the platform separator, e.g. folder /a and entry
                // b.txt give /a/b.txt, and each is then sorted into file or folder again by
                // collectFiles.
                String popup = folder + File.separator + files[i];
                result.addAll(collectFiles(popup));
            }
        }
        return result;
    }
}
