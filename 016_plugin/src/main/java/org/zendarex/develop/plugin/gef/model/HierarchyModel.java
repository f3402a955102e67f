/*
 * Forms a tree of nodes, each with a depth and image fixed at construction, an ordered list of
 * children and a list of text lines, plus optional data, warning and additional-info strings. Both
 * lists are created in the constructor and returned directly by their getters, so callers add to
 * them in place. ElementModel keeps matching fields and can point back to a node through setData.
 */
package org.zendarex.develop.plugin.gef.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class HierarchyModel {
  private List<HierarchyModel>    children        = null;
  private List<TextLineData>      textLineList    = null;
  private int                     depth           = 0;
  private Object                  data            = null;
  private Image                   image           = null;
  private boolean                 imageWithText   = true;
  private String                  warningMessage  = null;
  private String                  additionalInfo  = null;

  /**
   * Depth has no setter, so it stays at the value the constructor received.
   */
  public HierarchyModel(int depth, Image image) {
    children = new ArrayList<HierarchyModel>();
    this.depth = depth;
    this.image = image;
    textLineList = new ArrayList<TextLineData>();
  }

  public void addChild(HierarchyModel child) {
    children.add(child);
  }

  public List<HierarchyModel> getChildren() {
    return children;
  }

  public void addLineText(String s) {
    // Passes a null font, which TextLineData later replaces with a shared default font when the
    // font is requested.
    addLineText(s, null);
  }

  public void addLineText(String s, Font font) {
    textLineList.add(new TextLineData(s, font));
  }

  public List<TextLineData> getTextLineList() {
    return textLineList;
  }

  public int getDepth() {
    return depth;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }

  public Image getImage() {
    return image;
  }

  public boolean isImageWithText() {
    return imageWithText;
  }

  public void setImageWithText(boolean imageWithText) {
    this.imageWithText = imageWithText;
  }

  public void setWarningMessage(String warningMessage) {
    this.warningMessage = warningMessage;
  }

  public String getWarningMessage() {
    return warningMessage;
  }

  public void setAdditionalInfo(String addInfo) {
    this.additionalInfo = addInfo;
  }

  public String getAdditionalInfo() {
    return additionalInfo;
  }

}
