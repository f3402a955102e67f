/*
 * Toggles a background highlight in the rich text editor. run looks up the partition under the
 * caret and picks yellow (255, 204, 0) when it has no background color, or white when it has one.
 * applyBackground then applies that color through a font style command on the layer. It styles the
 * selected range, or, with no selection, the partition's first word when the caret sits at the
 * partition's start.
 */
package com.lormebex.ui.editor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.FontStyle;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.colors.ColorManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Highlight currently selected partitions.
 * 
 */
public class HighlightAction extends Action
{

    private LayerManager layerManager;
    /**
     * Both colors are fetched from the shared ColorManager once per class load; only their RGB
     * components are read, to build the model's own RGB type.
     */
    private static final Color yellowColor = ColorManager.getInstance()
            .getColor(new RGB(255, 204, 0));

    private static final Color whiteColor = ColorManager.getInstance()
            .getColor(new RGB(255, 255, 255));

    public HighlightAction(String text, ImageDescriptor image,
            LayerManager layerManager)
    {
        super(text, image);
        this.layerManager = layerManager;
    }

    public void run()
    {
        // The partition is chosen at the caret, while applyBackground styles the selection range,
        // so the two can refer to different text.
        int offset = layerManager.getTextWidget().getCaretOffset();
        IPartition selPartition = layerManager.getLayer()
                .getPartitionAtOffset(offset);
        if (selPartition instanceof BasePartition)
        {
            BasePartition baseSelPartition = (BasePartition) selPartition;
            com.onpositive.richtext.model.meta.RGB currentBgColor = baseSelPartition
                    .getBgColorRGB();
            com.onpositive.richtext.model.meta.RGB newColor = new com.onpositive.richtext.model.meta.RGB(
                    yellowColor.getRGB().red, yellowColor.getRGB().green,
                    yellowColor.getRGB().blue);
            // Any background, not only yellow, counts as highlighted, so running again paints
            // white rather than clearing the color.
            if (currentBgColor != null)
            {
                newColor = new com.onpositive.richtext.model.meta.RGB(
                        whiteColor.getRGB().red, whiteColor.getRGB().green,
                        whiteColor.getRGB().blue);
            }
            applyBackground(newColor, baseSelPartition);
        }

    }

    public void applyBackground(com.onpositive.richtext.model.meta.RGB fillColor,
            BasePartition baseSelPartition)
    {
        Point selRange = layerManager.getTextWidget().getSelectionRange();
        int selOffset = selRange.x;
        int selLength = selRange.y;

        FontStyle fontstyle = new FontStyle(0);
        fontstyle.setBgColor(fillColor);
        // Length 0 means only a caret. For example, a partition "hello world" at offset 10 with
        // the caret at 10 styles offsets 10 to 14; with the caret anywhere else in the partition
        // nothing is styled.
        if (selLength == 0)
        {
            String sPartText = baseSelPartition.getText();
            int sPartOffset = baseSelPartition.getOffset();
            String selWord = "";

            if (selOffset == sPartOffset)
            {
                int wordEnd = sPartText.indexOf(" ");
                if (wordEnd < 0)
                {
                    wordEnd = sPartText.length();
                }
                selWord = sPartText.substring(0, wordEnd);
                selLength = selWord.length();
                layerManager.getLayer().fontStyleCommand(fontstyle, selOffset,
                        selLength, true);
            }
            System.out.println("sel-PartText: " + sPartText);
            System.out.println("sel-Word: " + selWord);

        }
        else
        {
            layerManager.getLayer().fontStyleCommand(fontstyle, selOffset,
                    selLength, true);
        }
    }

    /**
     * Returns the partition's first word only when the offset lies past the partition start and
     * the first space is at or after the offset relative to that start. For example, "ab cd" at 10
     * with offset 11 gives "ab", and text without a space gives "".
     */
    private String getWordAt(int selOffset, BasePartition baseSelPartition)
    {
        String selWord = "";
        String sPartText = baseSelPartition.getText();
        int sPartOffset = baseSelPartition.getOffset();
        int selRelativeOffset = selOffset - sPartOffset;

        // Offset must lie after the partition start

        if (sPartOffset < selOffset)
        {
            int wordEnd = sPartText.indexOf(" ");
            if (wordEnd >= selRelativeOffset)
            {
                selWord = sPartText.substring(0, wordEnd);
            }
        }
        return selWord;
    }
}
