package com.lormebex.ui.content.widgets;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.lormebex.data.model.AttachmentWithoutPayload;

/**
 * Rebuilds the attachment section's gallery from the database and updates its title, on the UI
 * thread; does nothing once the section is disposed.
 */
class AsyncRefreshRunnable implements Runnable {

	final AttachmentSection panel;

	AsyncRefreshRunnable(AttachmentSection attachmentSection) {
		this.panel = attachmentSection;
	}

	@Override
	public void run() {
		// The runnable runs later, so the section may be gone by then. A client that isn't a
		// Composite can't be rebuilt.
		if (panel.section == null || panel.section.isDisposed() || !(panel.section.getClient() instanceof Composite)) {
			return;
		}
		final Composite parent = (Composite) panel.section.getClient();
		// The old children are disposed first, so the hint and gallery aren't added twice.
		for (Control child : parent.getChildren()) {
			child.dispose();
		}
		final List<AttachmentWithoutPayload> attachments = panel.loadAttachments();
		panel.showEmptyHint(parent, attachments);
		panel.createGallery(parent, attachments);
		panel.section.setText(panel.buildSectionTitle());
		// Both levels are laid out again because the gallery can change the section's height.
		parent.layout(true, true);
		panel.section.getParent().layout(true, true);
	}
}
