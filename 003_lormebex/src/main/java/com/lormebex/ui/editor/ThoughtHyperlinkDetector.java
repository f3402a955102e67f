/*
 * Hyperlink detector that returns a ThoughtHyperlink when a region of a ThoughtEditorContent has a
 * link as its combined style, using the url of that link partition. For any other viewer or region
 * it finds nothing.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.RichSelectionState;
import com.onpositive.richtexteditor.model.resources.LayerManager;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

public class ThoughtHyperlinkDetector implements IHyperlinkDetector {

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.text.hyperlink.IHyperlinkDetector#detectHyperlinks(org.eclipse.jface.text.ITextViewer, org.eclipse.jface.text.IRegion, boolean)
     */
    @Override
    public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks) {
        // Only thought viewers are handled, because the link data lives in their layer manager.
        if (textViewer instanceof ThoughtEditorContent) {
            final LayerManager layerManager = ((ThoughtEditorContent) textViewer).getLayerManager();
            final int linkOffset = region.getOffset();
            String url = null;
            // Combines the style partitions covering the region; a link is returned only when that
            // combined partition is itself a LinkPartition.
            final RichSelectionState ss = layerManager.defineSumStylePartition(region.getOffset(), region.getLength());
            if (ss.isHasLinks()) {
                final BasePartition sumPartition = ss.getSumPartition();
                if (sumPartition instanceof LinkPartition) {
                    url = ((LinkPartition) sumPartition).getUrl();
                    // The hyperlink spans the requested region as passed in, not the extent of the
                    // link partition.
                    return new IHyperlink[]{new ThoughtHyperlink(region, url)};
                }
            }
        }
        // Returns null rather than an empty array when no hyperlink is found.
        return null;
    }

}
