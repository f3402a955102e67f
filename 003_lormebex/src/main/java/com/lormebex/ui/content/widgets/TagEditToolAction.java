/*
 * Push-button action that behaves like the title action: it expands the tag section when
 * collapsed, calls the owner's editTags and reports an ExecutionException to the user instead of
 * throwing it.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.logging.ErrorReporter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.forms.widgets.Section;

class TagEditToolAction extends Action {

    final TagSection owner;
    private final Section section;

    TagEditToolAction(final TagSection owner, final String text, final int asPushButton,
            final Section section) {
        // asPushButton is the JFace action style; TagSection passes IAction.AS_PUSH_BUTTON.
        super(text, asPushButton);
        this.owner = owner;
        this.section = section;
    }

    @Override
    public void run() {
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
