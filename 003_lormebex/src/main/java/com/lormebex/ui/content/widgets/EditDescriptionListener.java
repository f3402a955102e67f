/*
 * Lets the user edit the description of the attachment selected in the section's gallery. A dialog
 * shows the attachment; on OK the new text is saved through the section's DAO and then recorded as
 * a change of the thought with ChangeBuilder.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.AttachmentWithoutPayload;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.ui.dialog.attachment.AttachmentInfoDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class EditDescriptionListener implements SelectionListener
{
    final AttachmentSection panel;

    EditDescriptionListener(AttachmentSection attachmentSection)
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
        final GalleryItem item = panel.getSelectedItem();
        if (item != null) {
            // Gallery items carry their attachment's database id under the key attachment-id.
            final Long id = (Long) item.getData("attachment-id");
            final AttachmentInfoDialog dialog = new AttachmentInfoDialog(panel.section.getShell(), id);
            if (dialog.open() == Window.OK) {
                String description = dialog.getDescription();
                // A null description leaves the stored description untouched.
                if (description != null) {
                    try {
                        // The record is loaded without its file content, so only the metadata is
                        // read and written back.
                        final AttachmentWithoutPayload one = panel.attachmentDao
                            .getWithoutPayload(id);
                        one.setDescription(description);
                        panel.attachmentDao.update(one);
                        // Recorded only after the update succeeds and keyed by the external
                        // attachment id rather than the local one; if the DAO throws, no change is
                        // recorded.
                        new ChangeBuilder(panel.thought).attachmentDescriptionChanged(
                            one.getExternalAttachmentId(), description);
                    }
                    catch (ThoughtDataException tex) {
                        LogHelper.error("Can't update description of an attachment.", tex);
                    }
                }
            }
        }
    }
}
