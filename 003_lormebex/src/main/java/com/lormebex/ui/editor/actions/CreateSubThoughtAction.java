/*
 * Starts creation of a sub thought under the opened thought, seeded with the selected text or,
 * when nothing is selected, with the word at the caret. run takes the thought id and the text from
 * SelectionAction and flattens the text into one line with joinLines. It then passes both, with
 * the active shell, to CreateSubThoughtHandler. An ExecutionException is logged, not shown or
 * rethrown.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.ui.support.UiHelper;
import com.lormebex.ui.handlers.thought.CreateSubThoughtHandler;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.widgets.Shell;

public class CreateSubThoughtAction extends SelectionAction
{

    public CreateSubThoughtAction(String text, ImageDescriptor image,
            LayerManager layerManager, ITextViewer viewer)
    {
        super(text, image, layerManager, true, viewer);
    }

    @Override
    public void run()
    {
        Long selectedFrom = getThoughtId();
        String selectedText = joinLines(getSelectedText());

        Shell parent = UiHelper.getDisplay2().getActiveShell();

        CreateSubThoughtHandler thoughtHandler = new CreateSubThoughtHandler(
                selectedFrom, parent, selectedText);

        try
        {
            thoughtHandler.execute(null);
        }
        catch (ExecutionException exEx)
        {
            LogHelper.error("Can't execute create sub thought command!", exEx);
        }
    }

    /*
     * Joins the lines of the text with "; ", dropping leading dashes.
     */
    private String joinLines(String expr)
    {
        StringBuilder builder = new StringBuilder();
        // Runs of CR and LF count as one break, so blank lines add no empty entries.
        String[] lines = expr.split("[\\r\\n]+");

        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i].trim();

            // Up to six leading dashes are removed, in steps of three, two and one; for example
            // "-----x" becomes "x".
            if (line.startsWith("---") == true)
            {
                line = line.substring(3, line.length());
            }

            if (line.startsWith("--") == true)
            {
                line = line.substring(2, line.length());
            }

            if (line.startsWith("-") == true)
            {
                line = line.substring(1, line.length());
            }

            builder.append(line.trim());
            // The separator follows every line once there are two or more, so the lines "- a" and
            // "- b" give "a; b;" after the final trim.
            if (lines.length > 1)
            {
                builder.append("; ");
            }
        }

        return builder.toString().trim();
    }
}
