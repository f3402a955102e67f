/*
 * Paints and measures the header cell of a Nebula Grid column group, using colours from
 * ThemeManager. paint fills the themed background and adds the selection highlight when selected.
 * It then draws an optional image at the left margin, the group text as vertically centred lines,
 * and an expand toggle at the right edge for groups with SWT.TOGGLE style, followed by the right
 * and bottom border lines. notify reacts to input on that toggle: it flips the expanded state or
 * records the "toggle" hover detail that paint reads back. computeSize and getTextBounds repeat
 * the margins, image spacing and line splitting of paint, so layout changes must be kept in step
 * across all three.
 */
package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.internal.ExpandToggleRenderer;
import org.eclipse.nebula.widgets.grid.internal.TextUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class DSGridHeaderGroupRenderer extends DSAbstractGridHeaderRenderer {

	/**
	 * Its bounds place the toggle in getToggleBounds, and its size is subtracted from the text
	 * width in paint and getTextBounds.
	 */
	private ExpandToggleRenderer expandToggleRenderer = new ExpandToggleRenderer();

	/**
	 * Each theme colour replaces the inherited default only when ThemeManager returns a non-null
	 * value; the background gradient is applied only when both its start and end colours are
	 * present.
	 */
	public DSGridHeaderGroupRenderer() {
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
		GridColumnGroup columnGroup = (GridColumnGroup) value;
		fillHeaderBackGround(gc);
		if (isSelected()) {
			fillSelectedHeaderBackGround(gc, columnGroup.getParent().getCellHeaderSelectionBackground());
		}

		/*
		 * Draw image
		 */
		int x = leftMargin;
		if (columnGroup.getImage() != null) {
			gc.drawImage(columnGroup.getImage(), getBounds().x + x, getBounds().y + topMargin);
			x += columnGroup.getImage().getBounds().width + imageSpacing;
		}
		/*
		 * Calculate text width available, leaving room for the toggle if it is
		 * displayed.
		 */
		boolean showToggle = false;
		// Text width is what remains after the left margin, any image and the right margin; toggle
		// groups also lose the toggle's width so the text stays clear of it.
		int textWidth = getBounds().width - x - rightMargin;
		if ((columnGroup.getStyle() & SWT.TOGGLE) != 0) {
			showToggle = true;
			textWidth -= expandToggleRenderer.getSize().x;
		}
		/*
		 * Draw the text
		 */
		gc.setForeground(forground);
		
		/*
		 * Deal with multiple lines
		 */
		String[] lines = columnGroup.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			int xt = getBounds().x + x;
			// Lines are centred as a block: with a height of 40, a font height of 12 and two
			// lines, the first line starts 20 - 12 = 8 pixels down and the second starts at 20.
			int yt = getBounds().y + getBounds().height / 2 - gc.getFontMetrics().getHeight() * lines.length / 2 + i * gc.getFontMetrics().getHeight();	
			String shortText = TextUtils.getShortString(gc, lines[i], textWidth);
			if ((columnGroup.getStyle() & SWT.CENTER) != 0) {
				Point stringExtent = gc.stringExtent(shortText);
				xt = getBounds().x + textWidth / 2 - stringExtent.x / 2 ;
			}
			else if ((columnGroup.getStyle() & SWT.RIGHT) != 0) {
				Point stringExtent = gc.stringExtent(shortText);
				xt = getBounds().x + (textWidth - stringExtent.x - rightMargin);
			}
			gc.drawString(shortText, xt, yt, true);
		}
		/*
		 * draw the toggle cell
		 */
		if (showToggle) {
			// The toggle is drawn hovered only while the hover detail is "toggle", which notify
			// sets when the pointer is over the toggle.
			expandToggleRenderer.setHover(isHover() && getHoverDetail().equals("toggle"));
			expandToggleRenderer.setExpanded(columnGroup.getExpanded());
			expandToggleRenderer.setBounds(getToggleBounds());
			expandToggleRenderer.paint(gc, null);
		}
		gc.setForeground(headerLineColor);
		gc.drawLine(getBounds().x + getBounds().width - 1, getBounds().y, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);
		gc.drawLine(getBounds().x, getBounds().y + getBounds().height - 1, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);

	}

	/**
	 * The size hints are ignored. Width is the widest line plus both margins; height is one font
	 * height per line plus the top and bottom margins, raised to the image height plus margins if
	 * that is taller. With a font height of 12, margins of 2 and two lines, the height is 28, and
	 * a 32-pixel image raises it to 36.
	 */
	public Point computeSize(GC gc, int wHint, int hHint, Object item) {
		GridColumnGroup columnGroup = (GridColumnGroup) item;
		int width = 0;
		int height = 0;
		/*
		 * Deal with multiple lines
		 */
		String[] lines = null;
		if (columnGroup.getText() == null) {
			lines = new String[] {""};
		}
		else {
			lines = columnGroup.getText().split("\n");
		}
		width += leftMargin + gc.stringExtent(getMaxText(lines)).x + rightMargin;
		height += topMargin + gc.getFontMetrics().getHeight() * lines.length + bottomMargin;
		if (columnGroup.getImage() != null) {
			width += columnGroup.getImage().getBounds().width + imageSpacing;
			height = Math.max(height, topMargin + columnGroup.getImage().getBounds().height + bottomMargin);
		}
		return new Point(width, height);
	}

	/**
	 * Only toggle-style groups react. A mouse-down inside the toggle flips the expanded state and
	 * fires SWT.Expand or SWT.Collapse to match the new state, while any other event inside the
	 * toggle sets the "toggle" hover detail. Returns true only on a hit; a miss leaves the hover
	 * detail unchanged.
	 */
	public boolean notify(int event, Point point, Object item) {
		GridColumnGroup columnGroup = (GridColumnGroup) item;
		if ((columnGroup.getStyle() & SWT.TOGGLE) != 0) {	
			if (event == SWT.MouseDown) {
				if (getToggleBounds().contains(point)) {
					columnGroup.setExpanded(!columnGroup.getExpanded());
					if (columnGroup.getExpanded()) {
						columnGroup.notifyListeners(SWT.Expand, new Event());
					} else {
						columnGroup.notifyListeners(SWT.Collapse, new Event());
					}
					return true;
				}
			}
			else {
				if (getToggleBounds().contains(point)) {
					setHoverDetail("toggle");
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The toggle is right-aligned inside the right margin and centred vertically, sized from the
	 * toggle renderer's bounds; notify hit-tests this same rectangle.
	 */
	public Rectangle getToggleBounds() {
		int x = getBounds().x + getBounds().width - expandToggleRenderer.getBounds().width - rightMargin;
		int y = getBounds().y + (getBounds().height - expandToggleRenderer.getBounds().height) / 2;
		return  new Rectangle(x, y, expandToggleRenderer.getBounds().width, expandToggleRenderer.getBounds().height);
	}

	public void setDisplay(Display display) {
		super.setDisplay(display);
		expandToggleRenderer.setDisplay(display);
	}
	
	/**
	 * Returns the text area relative to the header's origin: x starts after the left margin and
	 * any image, and y starts at the top margin. Height is the widest line's extent height times
	 * the line count. Width is either the widest line (preferred) or the space paint leaves for
	 * the text.
	 */
	public Rectangle getTextBounds(Object item, boolean preferred) {

		GridColumnGroup columnGroup = (GridColumnGroup) item;
		/*
		 * Deal with multiple lines
		 */
		String[] lines = null;
		if (columnGroup.getText() == null) {
			lines = new String[] {""};
		}
		else {
			lines = columnGroup.getText().split("\n");
		}
		/*
		 * Deal with icon
		 */
		int x = leftMargin;
		if (columnGroup.getImage() != null) {
			x += columnGroup.getImage().getBounds().width + imageSpacing;
		}
		/*
		 * Allow for the whole height for now
		 */
		Rectangle textBounds = new Rectangle(x, topMargin, 0, 0);
		// A temporary GC using the grid's font measures the lines and is disposed before
		// returning.
		GC gc = new GC(columnGroup.getParent());
		gc.setFont(columnGroup.getParent().getFont());
		Point stringExtent = gc.stringExtent(getMaxText(lines));
		textBounds.height = stringExtent.y * lines.length;
		if (preferred) {
			textBounds.width = stringExtent.x;
		} else {
			/*
			 * Calculate text width available, leaving room for the toggle if it is
			 * displayed.
			 */
			int w = getBounds().width - x - rightMargin;
			if ((columnGroup.getStyle() & SWT.TOGGLE) != 0) {
				w -= expandToggleRenderer.getSize().x;
			}
			textBounds.width = w;
		}
		gc.dispose();
		return textBounds;
	}

}
