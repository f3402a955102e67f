/*
 * Turns the selected text, or the word at the caret, into an internal link. run opens the linking
 * wizard on the selected partition and text. Once the wizard finishes, it asks the LayerManager to
 * create a link partition for the chosen thought id and url, and inserts a plain space when the
 * link ends at a line break or at the end of text. It then moves the caret past the link and
 * queues saveLink on the UI thread. saveLink stores a link from the opened thought to the thought
 * whose id is read from the url.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.linking.LinkingWizard;
import com.lormebex.ui.linking.LinkingWizardDialog;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Action to insert internal link.
 * 
 */
public class InsertLinkAction extends SelectionAction
{

    public InsertLinkAction(String text, ImageDescriptor image,
            LayerManager layerManager, ITextViewer viewer)
    {
        super(text, image, layerManager, true, viewer);
    }

    @Override
    public void run()
    {
        // We need current selected partition to locate it later in popup:
        BasePartition partition = getSelectedPartition();

        // -----------------------------------------------------------------------------------------
        // Show linking wizard
        LinkingWizardDialog wizardDlg = null;
        // getSelectedText must run here first: with no selection it sets selectionStart and
        // selectionEnd, which the range fallback below reads.
        LinkingWizard wizard = new LinkingWizard(partition, getSelectedText());

        wizardDlg = new LinkingWizardDialog(UiHelper.getDisplay2()
                .getActiveShell(), wizard);
        wizardDlg.open();
        // -----------------------------------------------------------------------------------------

        if (wizard.isFinished())
        {
            String thoughtId = wizard.getSelectedThoughtId();
            final String url = wizard.getSelectedUrl();
            Point selectedRange = null;
            Point tryPoint = viewer.getSelectedRange();
            // With an empty selection, the caret word found earlier is used when it is longer than
            // one character. selectionEnd is its first offset and selectionStart the offset after
            // it, so values 3 and 7 give x 3 and y 4.
            if (tryPoint.y == 0
                    && (selectionEnd != -1 && selectionStart != -1)
                    && (selectionStart - selectionEnd) > 1)
            {
                tryPoint.x = selectionEnd;
                tryPoint.y = selectionStart - selectionEnd;
            }
            selectedRange = tryPoint;

            layerManager.insertLinkPartititon(
                    new com.onpositive.richtext.model.meta.Point(
                            selectedRange.x, selectedRange.y), thoughtId, url);

            /*
             * Insert white space when the link ends at a line break or at the
             * end of text, so that text typed after the link gets its own
             * style.
             */
            if (selectedRange.y < thoughtId.length())
            {
                // The caret target assumes the link spans at least as many characters as the
                // thought id; for example x 3, y 2 and id "1234" give offset 7.
                selectedRange.y = thoughtId.length();
            }
            int atCaretOffset = selectedRange.x + selectedRange.y;
            // The bounds check comes first, so isLineBreakAt only reads a character inside the
            // text.
            if (atCaretOffset >= viewer.getTextWidget().getText().length()
                    || isLineBreakAt(atCaretOffset) == true)
            {

                BasePartitionLayer layer = layerManager.getLayer();
                BasePartition defPartition = new BasePartition(layer.getDoc(),
                        atCaretOffset, 1);
                defPartition.setUnderlined(false);
                defPartition.setBold(false);
                defPartition.setItalic(false);
                defPartition.setStrikethrough(false);
                // The new partition turns off every style and uses black, so text typed after the
                // link does not take on the link's look.
                defPartition.setColorRGB(new RGB(0, 0, 0));

                layer.replacePartition(atCaretOffset, 0, " ", defPartition);

            }
            // Moves one past the computed end, which is past the inserted space when one was
            // added.
            UiHelper.setCaretOffsetSafely(atCaretOffset + 1, true,
                    viewer.getTextWidget());

            /**
             * Update link list:
             */
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    saveLink(url);
                }
            });
        }
    }

    /**
     * Saves a link from the current thought to the thought the url points to.
     */
    private void saveLink(final String url)
    {
        String destId = UiHelper.extractThoughtId(url);
        // A url without a thought id is skipped without any message.
        if (destId != null)
        {
            try
            {
                long dest = Long.valueOf(destId);
                long src = getThoughtId();

                // -1 marks an id that could not be resolved; it is reported instead of stored.
                if (src == -1 || dest == -1)
                {
                    ErrorReporter.reportError("Error",
                            "Can't save link! Wrong IDs", new Exception(), true);
                    return;
                }

                // save link
                DaoProvider.getThoughtLinkDao().addLink(src, dest);
            }
            catch (ThoughtDataException e)
            {
                ErrorReporter.reportError("DB Error", "Can't save link!", e,
                        true);
            }
            catch (NumberFormatException ne)
            {
                ErrorReporter.reportError("Error", "Can't save link!", ne, true);
            }
        }
    }

    private boolean isLineBreakAt(int offset)
    {
        boolean result = false;

        String nextChar = viewer.getTextWidget().getTextRange(offset, 1);
        if (nextChar != null)
        {
            if (nextChar.equals("\n") || nextChar.equals("\r"))
            {
                result = true;
            }
        }

        return result;
    }
}
