/*
 * Handles a selection by writing back attachments whose files changed outside the application. It
 * asks the attachment manager for modified ids, lets the user pick which ones to store, saves
 * those, drops their cached images and refreshes the section. Unpicked ones only have their
 * temporary files deleted. When nothing changed, a dialog says there are no updates.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.colors.AttachmentManager;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Attachment;
import com.lormebex.ui.dialog.ErrorMessageDialog;
import com.lormebex.ui.dialog.attachment.NoUpdatesDialog;
import com.lormebex.ui.dialog.attachment.UpdateAttachmentDialog;
import com.lormebex.ui.support.AttachmentUtils;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class AttachmentDeleteListener implements SelectionListener
{
    final AttachmentSection panel;

    AttachmentDeleteListener(AttachmentSection attachmentSection)
    {
        this.panel = attachmentSection;
    }

    @Override
    public void widgetDefaultSelected(final SelectionEvent e)
    {
    }

    @Override
    public void widgetSelected(final SelectionEvent e)
    {
        final AttachmentManager am = AttachmentManager.getInstance();
        // A null list and an empty list both count as no changes and go to the else branch.
        List<Long> modifiedIds = am.findModifiedIds();
        if (modifiedIds != null && modifiedIds.size()>0) {
            UpdateAttachmentDialog dialog = new UpdateAttachmentDialog(panel.section.getShell(), modifiedIds, false);
            if (dialog.open()==Window.OK) {
                try {
                    ImageManager im = ImageManager.getInstance();
                    List<Attachment> attachments = am.updateAttachments(dialog.getCheckedAttachments());
                    for (Attachment attachment : attachments) {
                        if (AttachmentUtils.isImageFile(attachment.getFilename())) {
                            String key = AttachmentUtils.makeKey(attachment.getThoughtId(), attachment.getFilename());
                            // Image attachments are cached under a key built from thought id and
                            // filename; removing that key makes the next display load the updated
                            // content instead of the old image.
                            im.removeImage(key);
                        }
                    }
                    // The section is refreshed only when at least one attachment was actually
                    // updated.
                    if (attachments.size()>0) {
                        panel.refreshAsync();
                    }
                    // This runs after the update, so if updating throws, the unchecked temporary
                    // files are left in place.
                    am.deleteTempFiles(dialog.getUncheckedAttachments());
                }
                catch (ThoughtDataException e1) {
                    new ErrorMessageDialog(panel.section.getShell(), e1.getMessage()).open();
                }
                catch (IOException e2) {
                    new ErrorMessageDialog(panel.section.getShell(), e2.getMessage()).open();
                }
                catch (Exception e3) {
                    LogHelper.error(e3.getMessage(), e3);
                    new ErrorMessageDialog(panel.section.getShell(), e3.getMessage()).open();
                }
            }
        }
        else {
            new NoUpdatesDialog(panel.section.getShell()).open();
        }
    }
}
