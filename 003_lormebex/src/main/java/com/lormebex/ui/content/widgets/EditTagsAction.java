/*
 * Toolbar action that opens the given tag section if it is collapsed and then asks the owning
 * TagSection to edit the tags. Any ExecutionException from that call is shown to the user through
 * ErrorReporter and is not rethrown.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.forms.widgets.Section;

class EditTagsAction extends Action {

    final TagSection owner;
    private final Section section;

    EditTagsAction(final TagSection owner, final String sectionTitleKey, final ImageDescriptor id,
            final Section section) {
        // The JFace Action takes the title key as its text and the descriptor as its icon.
        super(sectionTitleKey, id);
        this.owner = owner;
        this.section = section;
    }

    @Override
    public void run() {
        // The section is expanded before the edit starts, so the tag list is visible during it.
        if (!section.isExpanded()) {
            section.setExpanded(true);
        }

        try {
            owner.editTags();
        } catch (final ExecutionException e) {
            ErrorReporter.reportError("Error", "Can't execute edit tag command!", e, true);
        }
    }
}
