package org.zendarex.develop.plugin.gef.model.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Figure representing a Element on the diagram. This <code>Figure</code> uses an
 * XYLayout to position a Label.
 */
public class ElementFigure extends Figure {

  private Label label;

  /**
   * Constructor
   */
  public ElementFigure() {
    // XYLayout places the label at an absolute offset inside this figure.
    setLayoutManager(new XYLayout());

    Label newLabel = new Label();		
    this.label = newLabel;
    label.setForegroundColor(ColorConstants.black);		
    add(label, 0);
    // A width and height of -1 let the label take its preferred size, placed 5 pixels in from the
    // top-left corner.
    setConstraint(label, new Rectangle(5, 5, -1, -1));

    setOpaque(true);
  }

  /**
   * Position the figure given the specified layout constraints
   * 
   * @param constraints
   *          layout constraints
   */
  public void setLayout(Rectangle constraints) {
    Rectangle bounds = (Rectangle) constraints;
    // The parent must exist and use a constraint-based layout, or this call has no usable effect.
    getParent().setConstraint(this, bounds);
  }

  /**
   * Set the text for the figure.
   * 
   * @param text
   *          String representing the text
   */
  public void setText(String text) {
    label.setText(text);
  }
  
	public void setFontData(FontData fontData) {
		if (fontData != null) {
			// A new Font is created on every call, and the previous font is never disposed.
			label.setFont(new Font(null, fontData));
		}
	}
  
}
