// Part of the Nebula Grid stand-in (no registry serves Nebula Grid): the cell renderer a column has
// unless it is given another. Draws selection or the cell's own background, the tree indent and
// toggle, image and text (aligned, shortened with "..." or wrapped), focus and grid lines.
package org.eclipse.nebula.widgets.grid.internal;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridCellRenderer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultCellRenderer extends GridCellRenderer {
	/** indent of a tree level, also the width of the toggle area */
	public static final int INDENT = 16;
	private static final int MARGIN = 4;
	private final ExpandToggleRenderer toggle = new ExpandToggleRenderer();

	/**
	 * No check box is drawn, even for a column made with SWT.CHECK, unlike Nebula's renderer,
	 * which paints one before the image.
	 */
	public void paint(GC gc, Object value) {
		GridItem item = (GridItem) value;
		Grid grid = item.getParent();
		Rectangle b = getBounds();
		int col = getColumn();
		boolean selected = isCellSelected() || (isSelected() && !grid.getCellSelectionEnabled());
		Color background = item.getBackground(col);
		if (selected) {
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.fillRectangle(b);
		} else if (background != null) {
			gc.setBackground(background);
			gc.fillRectangle(b);
		}
		int x = b.x + MARGIN;
		if (isTree()) {
			x += item.getLevel() * INDENT;
			if (item.hasChildren()) {
				toggle.setDisplay(getDisplay());
				toggle.setExpanded(item.isExpanded());
				toggle.setLocation(x, b.y + (b.height - 9) / 2);
				toggle.paint(gc, null);
			}
			x += INDENT;
		}
		Image image = item.getImage(col);
		if (image != null) {
			gc.drawImage(image, x, b.y + (b.height - image.getBounds().height) / 2);
			x += image.getBounds().width + MARGIN;
		}
		if (item.getFont(col) != null) {
			gc.setFont(item.getFont(col));
		}
		Color foreground = item.getForeground(col);
		gc.setForeground(selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT)
				: foreground != null ? foreground : grid.getForeground());
		int textWidth = b.x + b.width - MARGIN - x;
		String text = item.getText(col);
		if (grid.getColumnCount() > col && col >= 0 && grid.getColumn(col).getWordWrap()) {
			drawWrapped(gc, text, x, b.y + 2, textWidth);
		} else {
			String shown = TextUtils.getShortString(gc, text, textWidth);
			int w = gc.textExtent(shown).x;
			if (getAlignment() == SWT.RIGHT) {
				x = Math.max(x, b.x + b.width - MARGIN - w);
			} else if (getAlignment() == SWT.CENTER) {
				x = Math.max(x, x + (textWidth - w) / 2);
			}
			gc.drawText(shown, x, b.y + (b.height - gc.textExtent(shown).y) / 2, true);
		}
		gc.setFont(grid.getFont());
		if (isCellFocus() && grid.isFocusControl()) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
			gc.drawFocus(b.x + 1, b.y + 1, b.width - 2, b.height - 2);
		}
		if (grid.getLinesVisible()) {
			gc.setForeground(grid.getLineColor());
			gc.drawLine(b.x, b.y + b.height, b.x + b.width, b.y + b.height);
			gc.drawLine(b.x + b.width - 1, b.y, b.x + b.width - 1, b.y + b.height);
		}
	}

	private void drawWrapped(GC gc, String text, int x, int y, int width) {
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			if (line.length() > 0 && gc.textExtent(line + " " + word).x > width) {
				gc.drawText(line.toString(), x, y, true);
				y += gc.getFontMetrics().getHeight();
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		gc.drawText(line.toString(), x, y, true);
	}

	/**
	 * wHint and hHint are ignored, and the text is measured as one line even when the column
	 * wraps, unlike Nebula, which fits wrapped text to wHint.
	 */
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridItem item = (GridItem) value;
		int col = getColumn();
		if (item.getFont(col) != null) {
			gc.setFont(item.getFont(col));
		}
		Point text = gc.textExtent(item.getText(col));
		gc.setFont(item.getParent().getFont());
		int width = MARGIN + text.x + MARGIN;
		int height = text.y + 4;
		Image image = item.getImage(col);
		if (image != null) {
			width += image.getBounds().width + MARGIN;
			height = Math.max(height, image.getBounds().height + 2);
		}
		if (isTree()) {
			width += (item.getLevel() + 1) * INDENT;
		}
		return new Point(width, height);
	}

	/** Whether point falls on the tree toggle of item in this cell. */
	public boolean isToggleHit(GridItem item, Point point) {
		if (!isTree() || !item.hasChildren()) {
			return false;
		}
		int x = getBounds().x + MARGIN + item.getLevel() * INDENT;
		return point.x >= x && point.x < x + INDENT;
	}
}
