/*
 * Paints and measures the row header cell of a Nebula Grid, using colours from ThemeManager. The
 * label is the item's own header text or, when that is null, its 1-based row number; both paint
 * and computeSize obtain it from getRowHeaderText. paint fills the background and adds the
 * selection highlight, then draws the right and bottom border lines, then one line of text at the
 * left margin.
 */
package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.nebula.widgets.grid.internal.TextUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class DSGridRowHeaderRenderer extends DSAbstractRenderer {

	public DSGridRowHeaderRenderer() {
		super();
		ThemeManager manager = ThemeManager.getInstance();

		Color headerStart = manager.getGridTableViewerHeaderStartColor();
		Color headerEnd = manager.getGridTableViewerHeaderEndColor();
		if ((headerStart != null) && (headerEnd != null)) {
			Color[] headerBackGround = new Color[] { headerStart, headerEnd };
			setHeaderBackground(headerBackGround);
		}
		Color headerLineColor = manager.getGridTableViewerHeaderLineColor();
		if (headerLineColor != null) {
			setHeaderLineColor(headerLineColor);
		}
		Color myForground = manager.getDefaultThemeFontColor();
		if (myForground != null) {
			setForground(myForground);
		}
	}

	public void paint(GC gc, Object value) {
		GridItem item = (GridItem) value;
		String headerText = getRowHeaderText(item);
		gc.setFont(item.getParent().getFont());

		fillHeaderBackGround(gc);
		if (isSelected()) {
			fillSelectedHeaderBackGround(gc, item.getParent().getCellHeaderSelectionBackground());
		}

		gc.setForeground(headerLineColor);
		gc.drawLine(getBounds().x + getBounds().width - 1, getBounds().y, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);
		gc.drawLine(getBounds().x, getBounds().y + getBounds().height - 1, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);

		/*
		 * Draw image. There is no image to draw
		 */
		int x = leftMargin;

		/*
		 * Calculate text width available
		 */
		int textWidth = getBounds().width - leftMargin - rightMargin;

		/*
		 * Draw the text
		 */
		gc.setForeground(forground);
		// The text is a single line, centred vertically by its measured height and shortened to
		// the width between the two margins.
		int yt = getBounds().y + (getBounds().height - gc.stringExtent(headerText).y) / 2;
		gc.drawString(TextUtils.getShortString(gc, headerText, textWidth), getBounds().x + x, yt, true);

	}

	/**
	 * The hints are ignored, and the height fits exactly one font line plus top and bottom margins
	 * because row header text is never split into lines.
	 */
	public Point computeSize(GC gc, int wHint, int hHint, Object item) {
		String headerText = getRowHeaderText((GridItem) item);
		int width = 0;
		int height = 0;

		width += leftMargin + gc.stringExtent(headerText).x + rightMargin;
		height += topMargin + gc.getFontMetrics().getHeight() + bottomMargin;

		return new Point(width, height);
	}

	private String getRowHeaderText(GridItem item) {
		String headerText = item.getHeaderText();
		if (headerText == null) {
			// indexOf is zero-based, so the third row (index 2) is labelled "3".
			headerText = new StringBuilder().append(item.getParent().indexOf(item) + 1).toString();
		}
		return headerText;
	}

}
