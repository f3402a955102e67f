/*
 * Removes links from the selected text, or from the word at the caret, and deletes stored links
 * that the text no longer backs. run replaces each found partition with an unstyled one over the
 * same text, collects thought ids from the link urls, and queues removeLinks on the UI thread.
 * removeLinks deletes the stored link for each id not linked elsewhere in the opened thought, has
 * ThoughtUiUtils drop further unlisted links, and refreshes the link view. The action starts
 * disabled, and updateEnabledState enables it only when the partition at the selection start is a
 * link.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.EditorUtils;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.widgets.Display;

public class RemoveLinkAction extends SelectionAction
{

    public RemoveLinkAction(String text, ImageDescriptor image,
            LayerManager layerManager, ITextViewer viewer)
    {
        super(text, image, layerManager, false, viewer);
    }

    @Override
    public void run()
    {
        Set<IPartition> linkPartitions = getSelectedLinkPartitions();
        final Set<String> linkDeleteCandidates = new HashSet<String>();
        for (IPartition partition : linkPartitions)
        {
            // The clearing partition keeps the original offset, length and text but carries no
            // link or style.
            BasePartition clearPartition = new BasePartition(layerManager
                    .getLayer().getDoc(), partition.getOffset(),
                    partition.getLength());

            layerManager.getLayer().replacePartition(partition.getOffset(),
                    partition.getLength(), partition.getText(), clearPartition);

            // Collect IDs of the linked thoughts
            if (partition instanceof LinkPartition)
            {
                LinkPartition linkPart = (LinkPartition) partition;
                String url = linkPart.getUrl();
                String destId = UiHelper.extractThoughtId(url);
                if (destId != null)
                {
                    linkDeleteCandidates.add(destId);
                }
            }
        }

        // Runs after this handler returns, when the cleared partitions are no longer links and
        // only the remaining links are collected.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                removeLinks(linkDeleteCandidates);
            }
        });
    }

    /**
     * Removes stored links to the given thought IDs that are no longer present
     * in the opened thought, then refreshes the link view.
     */
    private void removeLinks(final Set<String> linkDeleteCandidates)
    {

        try
        {
            // Obtain dao
            ThoughtLinkDao thoughtLinkDao = DaoProvider.getThoughtLinkDao();

            Set<String> currentViewLinkDests = ThoughtUiUtils
                    .collectLinkUrls(layerManager);

            long sourceThoughtId = getThoughtId();

            // remove explicit links
            for (String thId : linkDeleteCandidates)
            {
                try
                {
                    // Remove candidates that are not present in currently
                    // opened thought view:
                    if (currentViewLinkDests.contains(thId) == false)
                    {
                        thoughtLinkDao.removeLink(sourceThoughtId,
                                Long.valueOf(thId).longValue());
                    }
                }
                catch (NumberFormatException nfex)
                {
                    ErrorReporter.reportError("Linking Error",
                            "Can't remove link, ID is not correct!", nfex,
                            true);
                }
            }

            // remove imlicit links

            ThoughtUiUtils.deleteUnlistedLinks(currentViewLinkDests,
                    sourceThoughtId);

            // refresh all
            EditorUtils.refreshLinkView();

        }
        catch (ThoughtDataException thEx)
        {
            ErrorReporter.reportError("DB Error", "Can't remove link!", thEx,
                    true);
        }
    }

    /**
     * Enables the action only when the selected partition is a link.
     */

    public void updateEnabledState()
    {
        // Only the partition at the selection start is checked, so a selection that begins before
        // a link leaves the action disabled.
        IPartition selPartition = getSelectedPartition();
        if (selPartition instanceof LinkPartition)
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
    }

    /*
     * Main method to retrieve link partitions that user wants to remove:
     */
    private Set<IPartition> getSelectedLinkPartitions()
    {

        Set<IPartition> result = new HashSet<IPartition>();

        // Unlike getSelectionRange elsewhere, getSelection gives start and end offsets, so y minus
        // x is the selected length.
        Point selRange = layerManager.getTextWidget().getSelection();

        if (selRange.y - selRange.x > 0)
        {
            result.addAll(collectLinkPartitions(selRange));
        }
        else
        {
            // Called only to set selectionStart and selectionEnd from the caret word; the returned
            // text is ignored.
            getSelectedText();
            result.addAll(collectLinkPartitions(new Point(selectionEnd,
                    selectionStart)));
        }

        return result;
    }

    private Set<IPartition> collectLinkPartitions(Point selection)
    {
        Set<IPartition> resultPartitions = new HashSet<IPartition>();
        // The end offset is included, so the partition at selection.y is checked as well.
        for (int i = selection.x; i <= selection.y; i++)
        {
            IPartition part = layerManager.getLayer().getPartitionAtOffset(i);
            if (part instanceof LinkPartition)
            {
                resultPartitions.add(part);
            }

            /*
             * Handle sitation when selection covers several spots around link
             * that we want to clear.
             */
            if (isBetweenLinks(part, selection.y) == true)
            {
                resultPartitions.add(part);
            }
        }
        return resultPartitions;
    }

    /*
     * To support scenario when we over selection for actual link.
     */
    private boolean isBetweenLinks(IPartition partition, int length)
    {
        boolean result = false;
        // A null partition never counts as lying between links.
        if (partition != null)
        {
            // Both neighbours must be link partitions within the selection end. For a partition at
            // 10 with length 3, offsets 9 and 14 are checked; a partition at offset 0 checks -1.
            int before = partition.getOffset() - 1;
            int after = partition.getOffset() + partition.getLength() + 1;
            if (before <= length && after <= length)
            {
                IPartition partBefore = layerManager.getLayer()
                        .getPartitionAtOffset(before);
                IPartition partAfter = layerManager.getLayer()
                        .getPartitionAtOffset(after);
                if (partBefore instanceof LinkPartition
                        && partAfter instanceof LinkPartition)
                {
                    result = true;
                }
            }
        }
        return result;
    }
}
