package org.zendarex.develop.plugin.gef.model.figure;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.Image;

/**
 * One line of a diagram element: text and/or image, aligned to the left.
 */
public class TableLabel extends Label {

	/**
	 * Each constructor sets LEFT because draw2d's Label centres its text and icon by default.
	 */
	public TableLabel(String text) {
		super(text);
		setLabelAlignment(PositionConstants.LEFT);
	}

	public TableLabel(Image image) {
		super(image);
		setLabelAlignment(PositionConstants.LEFT);
	}

	public TableLabel(String text, Image image) {
		super(text, image);
		setLabelAlignment(PositionConstants.LEFT);
	}
}
