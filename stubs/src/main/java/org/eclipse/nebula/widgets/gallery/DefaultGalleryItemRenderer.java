// Stands in for Nebula Gallery's DefaultGalleryItemRenderer, which no registry serves: draws an
// item as its image scaled into the cell over its text, on the selection colour when selected.
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultGalleryItemRenderer {

	private Color foregroundColor;
	private Color selectionForegroundColor;
	private Color selectionBackgroundColor;

	void draw(GC gc, GalleryItem item, boolean selected, Rectangle cell) {
		Color fore = foregroundColor != null ? foregroundColor : gc.getForeground();
		if (selected) {
			gc.setBackground(selectionBackgroundColor != null ? selectionBackgroundColor
					: item.getDisplay().getSystemColor(org.eclipse.swt.SWT.COLOR_LIST_SELECTION));
			gc.fillRoundRectangle(cell.x, cell.y, cell.width, cell.height, 8, 8);
			fore = selectionForegroundColor != null ? selectionForegroundColor : fore;
		}
		int textHeight = gc.getFontMetrics().getHeight();
		Image image = item.getImage();
		int room = cell.height - textHeight - 6;
		if (image != null && room > 0) {
			Rectangle b = image.getBounds();
			double scale = Math.min(1.0, Math.min((cell.width - 4) / (double) b.width, room / (double) b.height));
			int w = Math.max(1, (int) (b.width * scale));
			int h = Math.max(1, (int) (b.height * scale));
			gc.drawImage(image, 0, 0, b.width, b.height, cell.x + (cell.width - w) / 2, cell.y + 2 + (room - h) / 2, w, h);
		}
		String text = shorten(gc, item.getText(), cell.width - 4);
		gc.setForeground(fore);
		gc.drawString(text, cell.x + (cell.width - gc.textExtent(text).x) / 2, cell.y + cell.height - textHeight - 2, true);
	}

	private static String shorten(GC gc, String text, int width) {
		if (text == null || gc.textExtent(text).x <= width) {
			return text == null ? "" : text;
		}
		String t = text;
		while (t.length() > 1 && gc.textExtent(t + "...").x > width) {
			t = t.substring(0, t.length() - 1);
		}
		return t + "...";
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setSelectionForegroundColor(Color selectionForegroundColor) {
		this.selectionForegroundColor = selectionForegroundColor;
	}

	public void setSelectionBackgroundColor(Color selectionBackgroundColor) {
		this.selectionBackgroundColor = selectionBackgroundColor;
	}
}
