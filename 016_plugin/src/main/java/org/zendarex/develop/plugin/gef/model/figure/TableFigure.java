/*
 * Builds a draw2d figure from an element model. It stacks one label per non-blank text line from
 * top to bottom, adds the model's image once, and sets the background, border and a text tooltip.
 * setTextLineDataList later colours those labels by position from a matching line list.
 */
package org.zendarex.develop.plugin.gef.model.figure;

import java.util.Iterator;
import java.util.List;

import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.zendarex.develop.plugin.gef.model.TextLineData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

/**
 * Figure representing a Table on the diagram.
 * 
 */
public class TableFigure extends Figure {
  /**
   * Constructor
   * 
   * @param model
   *          element model whose text lines are shown
   */
  public TableFigure(ElementModel model) {
    ToolbarLayout layout = new ToolbarLayout();
    layout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
    layout.setVertical(true);
    layout.setStretchMinorAxis(false);
    layout.setSpacing(3);
    setLayoutManager(layout);
    setOpaque(true);
    StringBuffer sb = new StringBuffer();
    List<TextLineData> textLineList = model.getTextLineList();
    Image image = model.getImage();
    // Only the first non-blank line gets the image, either inside its own label or as a separate
    // label added just before it. After that the image variable is cleared.
    for (Iterator<TextLineData> it = textLineList.iterator(); it.hasNext();) {
      TextLineData textLineData = it.next();
      String text = textLineData.getText().trim();
      Font font = textLineData.getFont();
      if (text.length() > 0) {
        TableLabel tableLabel = null;
        if (image != null) {
          if (model.isImageWithText()) {
            tableLabel = new TableLabel(text, image);
          } else {
            tableLabel = new TableLabel(image);
            add(tableLabel);
            tableLabel = new TableLabel(text);
          }
          image = null;
        } else {
          tableLabel = new TableLabel(text);
        }
        if (font != null) {
          tableLabel.setFont(font);
        }
        add(tableLabel);
        // Builds the tooltip: lines "A", " " and "B" give "A\nB\n", and a warning "w" later makes
        // it "A\nB\n\n--Warning--\nw" before the outer trim.
        sb.append(text + '\n');
      }
    }
    String addInfo = model.getAdditionalInfo();
    if (addInfo != null && addInfo.trim().length() > 0) {
      // Non-blank additional info replaces the collected lines entirely, but the warning is still
      // appended after it.
      sb.setLength(0);
      sb.append(addInfo);
    }
    String warn = model.getWarningMessage();
    if (warn != null && warn.trim().length() > 0) {
      sb.append("\n--Warning--\n" + warn);
    }
    setBackgroundColor(model.getBackgroundColor());
    setBorder(new LineBorder(model.getBorder()));
    Label toolTip = new Label(sb.toString().trim());
    toolTip.setBorder(new MarginBorder(2, 2, 2, 2));
    setToolTip(toolTip);
  }

  public void setFontData(FontData fontData) {
    if (fontData != null) {
      setFont(new Font(null, fontData));
    }
  }

  public void setTextLineDataList(List<TextLineData> tldl) {
    List children = getChildren();
    if (children == null) {
      return;
    }
    // Child i pairs with list entry i. The loop stops when the list runs out, which leaves later
    // children unchanged, and children that are not labels are skipped.
    for (int i = 0; i < children.size(); i++) {
      Object child = children.get(i);
      if (tldl.size() <= i) {
        break;
      }
      if (child instanceof TableLabel) {
        TextLineData tld = tldl.get(i);
        TableLabel label = (TableLabel) child;
        // A null colour resets the label to this figure's background.
        if (tld.getColor() != null) {
          label.setBackgroundColor(tld.getColor());
          label.setOpaque(true);
        } else {
          label.setBackgroundColor(getBackgroundColor());
        }
      }
    }
  }

}
