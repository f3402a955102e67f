/*
 * Paints and measures a Nebula Grid column header, using colours from ThemeManager. paint fills
 * the themed background and highlights it when cell selection applies. It then draws an optional
 * image and the column text as vertically centred lines aligned by the column's alignment,
 * followed by a sort arrow anchored to the right edge and the right and bottom border lines. While
 * the mouse is held down over the header, the image, text and arrow all shift one pixel down and
 * right. computeSize and getTextBounds reuse the same margins, image spacing and line splitting.
 */
package org.zendarex.develop.plugin.nebula.grid.renderer;

import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.internal.SortArrowRenderer;
import org.eclipse.nebula.widgets.grid.internal.TextUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class DSGridHeaderRenderer extends DSAbstractGridHeaderRenderer {

	/**
	 * Gap reserved on the right for the sort arrow; half of it separates the arrow from the cell
	 * edge.
	 */
	int sortArrowSpacing = 6;
	private SortArrowRenderer sortArrowRenderer = new SortArrowRenderer();

	/**
	 * Theme colours override the inherited defaults only when non-null, and the gradient is set
	 * only when both of its ends are present.
	 */
	public DSGridHeaderRenderer() {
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
		GridColumn column = (GridColumn) value;

		// The selected-header highlight is used only when cell selection is enabled and the column
		// is not moveable.
		boolean cellSelectionColspans = column.getParent().getCellSelectionEnabled() && !column.getMoveable();
		// A pressed look (mouse down while hovering) produces the one-pixel offset p below.
		boolean renderHover = isMouseDown() && isHover();

		fillHeaderBackGround(gc);
		if (cellSelectionColspans && isSelected()) {
			fillSelectedHeaderBackGround(gc, column.getParent().getCellHeaderSelectionBackground());
		}

		/*
		 * Draw image
		 */
		int p = renderHover ? 1 : 0;
		int x = leftMargin;
		if (column.getImage() != null) {
			gc.drawImage(column.getImage(), getBounds().x + x + p, getBounds().y + topMargin + p);
			x += column.getImage().getBounds().width + imageSpacing;
		}
		
		/*
		 * Calculate text width available, leaving room for the sort indicator if
		 * it is not NONE
		 */
		int textWidth = getBounds().width - x;
		if (column.getSort() == SWT.NONE) {
			textWidth-= rightMargin;
		} else {
			textWidth -= sortArrowSpacing;
		}

		/*
		 * Draw the text
		 */
		gc.setForeground(forground);
		/*
		 * Deal with multiple lines
		 */
		String[] lines = column.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			int xt = x;
			int yt = getBounds().y + getBounds().height / 2 - gc.getFontMetrics().getHeight() * lines.length / 2 + i * gc.getFontMetrics().getHeight();			
			
			// Right and centre alignment apply only when the line fits; a wider line stays
			// left-aligned and is shortened. With a textWidth of 100, a 40-pixel line and a
			// spacing of 6, right alignment adds 54 and centring adds 27.
			if (column.getAlignment() == SWT.RIGHT) {
				int width = gc.stringExtent(lines[i]).x;
				if (width < textWidth) {
					xt += textWidth - sortArrowSpacing - width;
				}
			}
			else if (column.getAlignment() == SWT.CENTER ) {
				int width = gc.stringExtent(lines[i]).x;
				if (width < textWidth) {
					xt += (textWidth - sortArrowSpacing - width) / 2;
				}
			}
			// xt is relative to the cell, so the cell's x and the press offset are added here, and
			// each line is shortened to textWidth.
			gc.drawString(TextUtils.getShortString(gc, lines[i], textWidth), getBounds().x + xt + p, yt + p, true);
		}

		/*
		 * Draw the sort indicator if necessary. It is always anchored to the
		 * right edge of the cell.
		 */
		if (column.getSort() != SWT.NONE) {
			// UP draws the arrow selected. The arrow sits with its right side half of
			// sortArrowSpacing from the cell edge, centred vertically, and moves one pixel when
			// pressed.
			sortArrowRenderer.setSelected(column.getSort() == SWT.UP);
			if (renderHover) {
				sortArrowRenderer.setLocation(getBounds().x + getBounds().width - sortArrowSpacing / 2 - sortArrowRenderer.getBounds().width + 1, getBounds().y + (getBounds().height - sortArrowRenderer.getBounds().height) / 2 + 1);
			} else {
				sortArrowRenderer.setLocation(getBounds().x + getBounds().width - sortArrowSpacing / 2 - sortArrowRenderer.getBounds().width, getBounds().y + (getBounds().height - sortArrowRenderer.getBounds().height) / 2);
			}
			sortArrowRenderer.paint(gc, null);
		}
		gc.setForeground(headerLineColor);
		gc.drawLine(getBounds().x + getBounds().width - 1, getBounds().y, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);
		gc.drawLine(getBounds().x, getBounds().y + getBounds().height - 1, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);

	}

	/**
	 * The hints are ignored. Width is the widest line plus both margins, and height is the font
	 * height per line plus top and bottom margins. An image adds its width plus spacing and can
	 * raise the height to its own height plus margins.
	 */
	public Point computeSize(GC gc, int wHint, int hHint, Object item) {
		GridColumn column = (GridColumn) item;
		int width = 0;
		int height = 0;
		/*
		 * Deal with multiple lines
		 */
		String[] lines = null;
		if (column.getText() == null) {
			lines = new String[] {""};
		}
		else {
			lines = column.getText().split("\n");
		}
		width += leftMargin + gc.stringExtent(getMaxText(lines)).x + rightMargin;
		height += topMargin + gc.getFontMetrics().getHeight() * lines.length + bottomMargin;
		if (column.getImage() != null) {
			width += column.getImage().getBounds().width + imageSpacing;
			height = Math.max(height, topMargin + column.getImage().getBounds().height + bottomMargin);
		}
		return new Point(width, height);
	}


	public void setDisplay(Display display) {
		super.setDisplay(display);
		sortArrowRenderer.setDisplay(display);
	}

	/**
	 * Returns text bounds relative to the header, with the text block placed just above the bottom
	 * margin: for a height of 30, a bottom margin of 2, a font height of 12 and two lines, y is 4.
	 * For a sorted column, the non-preferred width reserves the arrow width plus sortArrowSpacing
	 * on each side.
	 */
	public Rectangle getTextBounds(Object item, boolean preferred) {

		GridColumn column = (GridColumn) item;
		/*
		 * Deal with multiple lines
		 */
		String[] lines = null;
		if (column.getText() == null) {
			lines = new String[] {""};
		}
		else {
			lines = column.getText().split("\n");
		}
		
		/*
		 * Deal with icon
		 */
		int x = leftMargin;
		if (column.getImage() != null) {
			x += column.getImage().getBounds().width + imageSpacing;
		}
		// A temporary GC using the grid's font measures the lines and is disposed before
		// returning.
		GC gc = new GC(column.getParent());
		gc.setFont(column.getParent().getFont());
		int y = getBounds().height - bottomMargin - gc.getFontMetrics().getHeight() * lines.length;
		Rectangle textBounds = new Rectangle(x, y, 0, 0);
		Point stringExtent = gc.stringExtent(getMaxText(lines));
		textBounds.height = stringExtent.y * lines.length;
		if (preferred) {
			textBounds.width = stringExtent.x;
		} else {
			/*
			 * Calculate text width available, leaving room for the sort indicator if
			 * it is not NONE.
			 */
			int w = getBounds().width - x;
			if (column.getSort() == SWT.NONE) {
				w-= rightMargin;
			} else {
				w -= sortArrowSpacing + sortArrowRenderer.getSize().x + sortArrowSpacing;
			}
			textBounds.width = w;
		}
		gc.dispose();
		return textBounds;
	}

}
