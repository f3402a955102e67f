/*
 * Puts the thought editor into a title-less section that fills the details form, in one of two
 * modes picked by the constructor. With ThoughtEditors it creates an editable content editor and,
 * when a thought is given, a file drop target that passes dropped files to the attachment section.
 * With ThoughtVersionEditors it shows a read-only editor of a stored version. buildSection checks
 * which of the two editor fields is non-null to choose the mode.
 */
package com.lormebex.ui.content.widgets;

import com.lormebex.data.model.Thought;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.editor.ReadOnlyTextEditor;
import com.lormebex.ui.editor.ThoughtEditorContent;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editorversion.ThoughtVersionEditorInput;
import com.lormebex.ui.editorversion.ThoughtVersionEditors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Section that contains the editor in the details view.
 * 
 */
public class ThoughtEditorSection extends AbstractDetailSection {

    private final ThoughtEditors editors;
    private final ThoughtVersionEditors versionEditors;

    private final FormToolkit toolkit;
    private final Thought thought;
    private final AttachmentSection dropContext;

    public ThoughtEditorSection(final ThoughtEditors editors, final FormToolkit toolkit,
            final Thought thought, final AttachmentSection dropContext) {
        this.editors = editors;
        this.versionEditors = null;
        this.toolkit = toolkit;
        this.thought = thought;
        this.dropContext = dropContext;
    }

    /**
     * The version mode has no thought and no attachment section, so buildSection never creates a
     * drop target for it.
     */
    public ThoughtEditorSection(final ThoughtVersionEditors versionEditors, final FormToolkit toolkit) {
        this.editors = null;
        this.versionEditors = versionEditors;
        this.toolkit = toolkit;
        this.thought = null;
        this.dropContext = null;
    }

    @Override
    public void buildSection(final Form form) {

        // EXPANDED with NO_TITLE gives a section that is always open and has no header.
        final Section section = new Section(form.getBody(), Section.EXPANDED | Section.NO_TITLE);

        section.setLayoutData(createFillLayoutData());

        styleSection(section);

        final Composite sectionArea = toolkit.createComposite(section, SWT.WRAP);
        // A vertical FillLayout with no margins or spacing lets the editor fill the whole area.
        final FillLayout fillLayout = new FillLayout(SWT.VERTICAL);
        fillLayout.marginHeight = 0;
        fillLayout.marginWidth = 0;
        fillLayout.spacing = 0;
        sectionArea.setLayout(fillLayout);

        styleComposite(sectionArea);

        try {

            // ThoughtEditors take precedence; the version branch runs only when they are null.
            if (editors != null) {
                final ThoughtEditorContent contentEditor = new ThoughtEditorContent(sectionArea, editors);
                contentEditor.initialize();

                // A drop target needs a thought to attach files to, so none is made without one.
                if (this.thought != null) {
                    createDropTarget(contentEditor);
                }
            } else if (versionEditors != null
                    && versionEditors.getEditorInput() instanceof ThoughtVersionEditorInput) {

                final ThoughtVersionEditorInput vei = (ThoughtVersionEditorInput) versionEditors
                        .getEditorInput();

                final ReadOnlyTextEditor versionEditor = new ReadOnlyTextEditor(sectionArea,
                        vei.getThoughtVersion());
                // Starts at the first line, and the text widget is made non-editable as well.
                versionEditor.setTopIndex(0);
                versionEditor.getTextWidget().setEditable(false);
            }

        } catch (final CoreException e) {
            ErrorReporter.reportError("Error", "Can't create rich editor!", e, true);
        }

        section.setClient(sectionArea);

    }

    /**
     * Create drop target for attachments.
     */
    private DropTarget createDropTarget(final ThoughtEditorContent content) {
        // Accepts file drops only, as copies, and passes them with the thought to
        // AttachmentDropTarget together with the attachment section.
        final DropTarget target = new DropTarget(content.getControl(), DND.DROP_COPY);
        final FileTransfer transfer = FileTransfer.getInstance();
        target.setTransfer(new Transfer[] {transfer });
        target.addDropListener(new AttachmentDropTarget(thought, dropContext));
        return target;
    }

}
