/*
 * Creates one or more child thoughts under a thought, using a dialog. The handler can be built
 * with a preset thought id, shell and default title. It can also be built empty, in which case the
 * selection and the event's active shell are used. The entered text is split on ";" and one child
 * is created per piece, with a default type chosen from the parent's type. The id and default
 * title are cleared after every run, including a failed one.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.CreateSubThoughtDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateSubThoughtHandler extends AbstractHandler {

    /**
     * Null means the selected thought is read when execute runs. It is reset to null after each
     * run.
     */
    private Long thoughtId;
    /**
     * Not reset after a run, so once set, later runs keep using the same shell.
     */
    private Shell parentShell;
    private String defaultTitle;

    public CreateSubThoughtHandler() {
    }

    public CreateSubThoughtHandler( final Long thoughtId,
                                    final Shell parentShell,
                                    final String defaultTitle ) {
        this.parentShell = parentShell;
        this.thoughtId = thoughtId;
        this.defaultTitle = defaultTitle;
    }

    public Object execute( ExecutionEvent event ) throws ExecutionException {
        try {
            // Each preset value is used only when present. Otherwise it is filled from the event.
            if( thoughtId == null ) {
                thoughtId = Long.valueOf( ThoughtUiUtils.getSelectedThoughtId( event, true ) );
            }
            if( parentShell == null ) {
                parentShell = HandlerUtil.getActiveShell( event );
            }
            Thought selectedThought = DaoProvider.getThoughtDao().getThought( thoughtId.longValue() );
            // If no thought is found for the id, no dialog opens and nothing is created.
            if( selectedThought != null ) {
                ThoughtType defaultSubType = resolveSubType( selectedThought.getType() );
                CreateSubThoughtDialog dialog
                    = new CreateSubThoughtDialog( parentShell,
                                                  selectedThought.getTitle(),
                                                  defaultSubType,
                                                  defaultTitle );
                if( dialog.open() == Window.OK ) {
                    String fullTitle = dialog.getThoughtText();
                    ThoughtType subThoughtType = dialog.getSelectedType();
                    // several sub thoughts can be entered separated by ";"
                    String[] subThoughts = fullTitle.split( ";" );
                    // For example, "a; b ;c" gives three trimmed titles. Text without ";" gives
                    // one piece, and an empty entry gives one empty title.
                    boolean notTokenized = subThoughts.length == 1;
                    if( !notTokenized ) {
                        // The pieces are created last to first, so "a;b;c" creates c, then b, then
                        // a. The flag passed is false here and true in the single case.
                        for( int i = subThoughts.length - 1; i >= 0; i-- ) {
                            String subThoughtTitle = subThoughts[ i ].trim();
                            ThoughtUiUtils.createChildThought( selectedThought,
                                                               subThoughtTitle,
                                                               subThoughtType,
                                                               notTokenized );
                        }
                    } else {
                        ThoughtUiUtils.createChildThought( selectedThought,
                                                           subThoughts[ 0 ].trim(),
                                                           subThoughtType,
                                                           notTokenized );
                    }
                }
            }
        } catch( ThoughtDataException e ) {
            // The id and title are cleared before rethrowing, so a later run does not reuse the
            // failed values.
            thoughtId = null;
            defaultTitle = null;
            ErrorReporter.reportError( "DB Error", "Can't create sub thought!", e, true );
            throw new ExecutionException( "DB Error", e );
        }
        thoughtId = null;
        defaultTitle = null;
        return null;
    }

    /**
     * Unlicensed users always get THOUGHT. A project or task parent gets TASK, and any other
     * parent type gets THOUGHT.
     */
    private ThoughtType resolveSubType( int parentType ) {
        ThoughtType subType = ThoughtType.THOUGHT;
        if( !LicenseChecker.isLicensed() ) {
            return subType;
        }
        if( parentType == ThoughtType.PROJECT.getValue() ) {
            subType = ThoughtType.TASK;
        } else if( parentType == ThoughtType.TASK.getValue() ) {
            subType = ThoughtType.TASK;
        }
        return subType;
    }

}
