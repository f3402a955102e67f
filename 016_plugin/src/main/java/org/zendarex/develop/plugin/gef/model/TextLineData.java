/*
 * Holds one line of text with an optional font, highlight colour and position, for display in a
 * table figure.
 */
package org.zendarex.develop.plugin.gef.model;

import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class TextLineData {
  private String     text     = null;
  private Font       font     = null;
  /**
   * A null colour leaves the line on the table figure's own background.
   */
  private Color      color    = null;
  private Point      location = null;

  public TextLineData(String text, Font font) {
    this.text = text;
    this.font = font;
  }

  public String getText() {
    return text;
  }

  public Font getFont() {
    // A null font falls back to a shared font fetched from FontFactory by a fixed key on every
    // call.
    if (font != null) {
      return font;
    }
    return FontFactory.getInstance().getFont("ZOSReportLockGefFont");
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  public void setLocation(Point location) {
    this.location = location;
  }

  public Point getLocation() {
    return location;
  }
}
