/*
 * Base for editor actions that act on the current selection in the rich text widget. It keeps the
 * LayerManager and viewer, sets the initial enabled state, and offers helpers for the partition at
 * the selection start, the opened thought's id and the selected text. When nothing is selected,
 * getSelectedText falls back to the word around the caret. It records that word's bounds in
 * selectionStart and selectionEnd, which subclasses read after calling it.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.logging.Strings;
import com.lormebex.ui.support.EditorUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;

public abstract class SelectionAction extends Action
{

    protected LayerManager layerManager;

    protected ITextViewer viewer;

    /**
     * Additional logic to extract words from selection:
     */

    protected int selectionStart = -1;

    /**
     * selectionEnd holds the caret word's first offset and selectionStart the offset just after
     * it; both are -1 until a scan sets them.
     */
    protected int selectionEnd = -1;

    public SelectionAction(String text, ImageDescriptor image,
            LayerManager layerManager, boolean shouldEnable, ITextViewer viewer)
    {
        super(text, image);
        this.layerManager = layerManager;
        this.viewer = viewer;
        setEnabled(shouldEnable);
    }

    protected BasePartition getSelectedPartition()
    {
        BasePartition selectedPartition = null;
        Point selRange = layerManager.getTextWidget().getSelectionRange();
        int offset = selRange.x;
        selectedPartition = (BasePartition) layerManager.getLayer()
                .getPartitionAtOffset(offset);
        return selectedPartition;
    }

    /**
     * Returns selection text. Tries to capture word pointed by caret.
     */
    protected String getSelectedText()
    {
        String result = null;
        // With a non-empty selection the word fields are not reset, so they keep whatever an
        // earlier call left.
        result = layerManager.getTextWidget().getSelectionText();
        /* Try to capture the word behind the carret */
        if (result == null || Strings.isEmpty(result))
        {
            IStyledText widget = layerManager.getTextWidget();
            selectionStart = -1;
            selectionEnd = -1;
            int caretOffset = layerManager.getTextWidget().getSelection().x;
            int length = widget.getText().length();
            String word = null;
            // Grows the text right of the caret one end index at a time. The first index whose
            // text holds a word break becomes selectionStart, or the text length if none does.
            // With the caret at the last character or at the end, the loop does not run and no
            // word is found.
            for (int i = caretOffset + 1; i < length; i++)
            {
                word = widget.getText(caretOffset, i);
                if (containsWordBreak(word) == true)
                {
                    selectionStart = i;
                    break;
                }
                else
                {
                    if (i == length - 1) {
                        selectionStart = i + 1; /* end of text reached */
                        break;
                    }
                }
            }
            word = null;

            // Walks the start leftward from the caret. The first start whose text holds a break
            // sets selectionEnd one to its right, reaching 0 sets 0, and an
            // IllegalArgumentException sets it to that start.
            for (int j = caretOffset - 1; j >= 0; j--)
            {
                try
                {
                    word = widget.getText(j, caretOffset);
                    if (containsWordBreak(word) == true)
                    {
                        selectionEnd = j + 1;
                        break;
                    }
                    else
                    {
                        if (j == 0) {
                            selectionEnd = j;
                            break;
                        }
                    }
                }
                catch (IllegalArgumentException iaex) {
                    selectionEnd = j; // possibly, we're all the way left
                    break;
                }
            }
            // Only a non-empty range with end before start is read; the fields stay at -1
            // when a scan does not set them.
            if (selectionStart >= 0 && selectionEnd >= 0
                    && selectionStart <= length && selectionEnd <= length
                    && selectionStart != selectionEnd
                    && selectionStart > selectionEnd)
            {
                result = widget.getTextRange(selectionEnd, selectionStart
                        - selectionEnd);
            }

        }

        // A lone CR, LF or tab counts as empty; any other result only loses surrounding
        // whitespace.
        if (result != null && (result.equals("\r") || result.equals("\n")
                || result.equals("\t"))) {
            result = "";
        }
        if (result != null)
        {
            result = result.trim();
        }
        return result;
    }

    /**
     * Returns current opened thought id. Returns -1 if value can't be resolved.
     */
    protected long getThoughtId()
    {
        return EditorUtils.getViewerThoughtId(viewer);
    }

    /*
     * Tests whether string contains words delimiter.
     */

    private boolean containsWordBreak(String expr)
    {
        boolean result = false;
        // Word breaks are space, LF (10), tab (9), CR (13), period and comma; hyphens and other
        // punctuation stay part of a word.
        if (expr.indexOf(" ") != -1 || expr.indexOf(10) != -1
                || expr.indexOf(9) != -1 || expr.indexOf(13) != -1
                || expr.indexOf(".") != -1 || expr.indexOf(",") != -1)
        {
            result = true;
        }

        return result;
    }
}
