// Stands in for Nebula Grid's GridItem, which no registry serves: a row of a Grid with a text,
// image, colours and font per column; rows can hold child rows (a tree), shown when expanded.
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class GridItem extends Item {
	private final Grid parent;
	private final GridItem parentItem;
	final List<GridItem> children = new ArrayList<GridItem>();
	private final List<String> texts = new ArrayList<String>();
	private final List<Image> images = new ArrayList<Image>();
	private final List<Color> backgrounds = new ArrayList<Color>();
	private final List<Color> foregrounds = new ArrayList<Color>();
	private final List<Font> fonts = new ArrayList<Font>();
	private Color background, foreground;
	private Font font;
	private String headerText;
	private boolean expanded;
	private int height = -1;
	/** false until the virtual grid has asked for this row's data (SWT.SetData) */
	boolean hasSetData;

	public GridItem(Grid parent, int style) {
		this(parent, style, -1);
	}

	/** A root row at index among the root rows (-1: last). */
	public GridItem(Grid parent, int style, int index) {
		super(parent, style);
		this.parent = parent;
		this.parentItem = null;
		parent.newItem(this, index);
	}

	public GridItem(GridItem parentItem, int style) {
		this(parentItem, style, -1);
	}

	/** A child row at index among parentItem's children (-1: last). */
	public GridItem(GridItem parentItem, int style, int index) {
		super(parentItem.getParent(), style);
		this.parent = parentItem.getParent();
		this.parentItem = parentItem;
		parent.newItem(this, index);
	}

	public Grid getParent() {
		return parent;
	}

	public GridItem getParentItem() {
		return parentItem;
	}

	public GridItem[] getItems() {
		return children.toArray(new GridItem[children.size()]);
	}

	public int getItemCount() {
		return children.size();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** Nesting depth: 0 for a root row. */
	public int getLevel() {
		return parentItem == null ? 0 : parentItem.getLevel() + 1;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		checkWidget();
		if (this.expanded != expanded) {
			this.expanded = expanded;
			parent.itemsChanged();
		}
	}

	/** Whether the row is shown, i.e. every row above it in the tree is expanded. */
	public boolean isVisible() {
		return parentItem == null || (parentItem.isExpanded() && parentItem.isVisible());
	}

	public String getText() {
		return getText(0);
	}

	public void setText(String text) {
		setText(0, text);
	}

	public String getText(int column) {
		String text = get(texts, column);
		return text == null ? "" : text;
	}

	public void setText(int column, String text) {
		checkWidget();
		if (text == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		set(texts, column, text);
		if (column == 0) {
			super.setText(text);
		}
		parent.redraw();
	}

	public Image getImage() {
		return getImage(0);
	}

	public void setImage(Image image) {
		setImage(0, image);
	}

	public Image getImage(int column) {
		return get(images, column);
	}

	public void setImage(int column, Image image) {
		checkWidget();
		set(images, column, image);
		parent.redraw();
	}

	/** The cell's background, else the row's; null when neither is set. */
	public Color getBackground(int column) {
		Color c = get(backgrounds, column);
		return c != null ? c : background;
	}

	/**
	 * Unlike Nebula, the per-cell colour and font setters skip checkWidget().
	 */
	public void setBackground(int column, Color color) {
		set(backgrounds, column, color);
		parent.redraw();
	}

	/**
	 * Null when unset; Nebula returns the grid's background instead, and likewise the grid's
	 * foreground and font for the two getters below.
	 */
	public Color getBackground() {
		return background;
	}

	public void setBackground(Color color) {
		background = color;
		parent.redraw();
	}

	public Color getForeground(int column) {
		Color c = get(foregrounds, column);
		return c != null ? c : foreground;
	}

	public void setForeground(int column, Color color) {
		set(foregrounds, column, color);
		parent.redraw();
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color color) {
		foreground = color;
		parent.redraw();
	}

	public Font getFont(int column) {
		Font f = get(fonts, column);
		return f != null ? f : font;
	}

	public void setFont(int column, Font f) {
		set(fonts, column, f);
		parent.redraw();
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		font = f;
		parent.redraw();
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
		parent.redraw();
	}

	/** The row's own height, else the grid's item height. */
	public int getHeight() {
		return height > 0 ? height : parent.getItemHeight();
	}

	public void setHeight(int height) {
		this.height = height;
		parent.itemsChanged();
	}

	/** The bounds of the cell of the column with that index, in the grid's client area. */
	public Rectangle getBounds(int column) {
		return parent.getCellBounds(column, this);
	}

	/** Forgets texts, images, colours, fonts and data, as a virtual row not yet filled. */
	public void clear() {
		texts.clear();
		images.clear();
		backgrounds.clear();
		foregrounds.clear();
		fonts.clear();
		background = foreground = null;
		font = null;
		setData(null);
		hasSetData = false;
		parent.redraw();
	}

	void columnAdded(int index) {
		for (List<?> list : cellLists()) {
			if (index < list.size()) {
				list.add(index, null);
			}
		}
	}

	void columnRemoved(int index) {
		for (List<?> list : cellLists()) {
			if (index < list.size()) {
				list.remove(index);
			}
		}
	}

	private List<?>[] cellLists() {
		return new List<?>[] { texts, images, backgrounds, foregrounds, fonts };
	}

	private static <T> T get(List<T> list, int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	private static <T> void set(List<T> list, int index, T value) {
		if (index < 0) {
			SWT.error(SWT.ERROR_INVALID_RANGE);
		}
		while (list.size() <= index) {
			list.add(null);
		}
		list.set(index, value);
	}

	public void dispose() {
		if (isDisposed()) {
			return;
		}
		for (GridItem child : getItems()) {
			child.dispose();
		}
		parent.removeItem(this);
		if (parentItem != null) {
			parentItem.children.remove(this);
		}
		super.dispose();
	}
}
