/*
 * Sizes and paints the header bar of each PShelf item from a menu theme. The constructor copies
 * the text colour, font settings and indent out of the theme. initialize must run before
 * computeSize or paint, because it stores the owning shelf and builds the font that both of them
 * use. paint picks a selected, hover or normal state and draws that state's top lines, gradient
 * and bottom line. It then places the image and the text, and getShortString shortens the text
 * with a middle ellipsis when it is too wide. The state constants are shared by every renderer and
 * read the theme that paint sets on them just before drawing.
 */
package org.eclipse.nebula.widgets.pshelf;

import com.zalralix.lib.themes.MiTheme;
import com.zalralix.ui.attributes.McFontDescriptor;
import com.zalralix.ui.gradient.McGradientSpecification;
import com.zalralix.ui.gradient.MiGradientSpecification;
import com.zalralix.ui.resources.McResourceManager;
import com.zalralix.util.MiOpt;
import com.zalralix.util.fonts.MiFontIdentifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public class McShelfRenderer extends AbstractRenderer {

	/**
	 * Each constant maps one visual state to its theme colours. Its menuTheme field must be set
	 * before any getter runs, because every getter reads from it.
	 */
	private enum MeShelfState {
		NORMAL {			
			@Override
			protected Color getTop() {
				return McResourceManager.getInstance().getColor(menuTheme.getNormalTop());
			}
			@Override
			protected MiGradientSpecification getGradient() {
				RGB start = menuTheme.getNormalGradientStart();
				RGB end = menuTheme.getNormalGradientEnd();
				Color[] normalGradientColors = {McResourceManager.getInstance().getColor(start), McResourceManager.getInstance().getColor(end)}; 
				return new McGradientSpecification(normalGradientColors, new int[] {100}, true);
			}
			@Override
			protected Color getBottom() {
				return McResourceManager.getInstance().getColor(menuTheme.getNormalBottom());
			}
		},

		SELECTED {
			@Override
			protected Color getTop() {
				return McResourceManager.getInstance().getColor(menuTheme.getSelectedTop());
			}
			@Override
			protected MiGradientSpecification getGradient() {
				RGB start = menuTheme.getSelectedGradientStart();
				RGB end = menuTheme.getSelectedGradientEnd();
				Color[] selectedGradientColors = {McResourceManager.getInstance().getColor(start), McResourceManager.getInstance().getColor(end)}; 
				return new McGradientSpecification(selectedGradientColors, new int[] {100}, true);
			}
			@Override
			protected Color getBottom() {
				return McResourceManager.getInstance().getColor(menuTheme.getSelectedBottom());
			}
		},

		HOVER {
			@Override
			protected Color getTop() {
				return McResourceManager.getInstance().getColor(menuTheme.getHoverTop());
			}
			@Override
			protected MiGradientSpecification getGradient() {
				RGB start = menuTheme.getHoverGradientStart();
				RGB end = menuTheme.getHoverGradientEnd();
				Color[] selectedGradientColors = {McResourceManager.getInstance().getColor(start), McResourceManager.getInstance().getColor(end)}; 
				return new McGradientSpecification(selectedGradientColors, new int[] {100}, true);
			}
			@Override
			protected Color getBottom() {
				return McResourceManager.getInstance().getColor(menuTheme.getHoverBottom());
			}
		};

		protected MiTheme.MiMenuTheme menuTheme;
		
		void setMenuTheme(MiTheme.MiMenuTheme menuTheme) {
			this.menuTheme = menuTheme;
		}

		protected abstract Color getTop();
		protected abstract MiGradientSpecification getGradient();
		protected abstract Color getBottom();

	}

	/**
	 * Padding in pixels above and below the text line, counted twice in computeSize.
	 */
	private final int textMargin = 2;
	/**
	 * Extra vertical padding added above and below, so it adds 12 pixels to every item height.
	 */
	private final int margin = 6;
	private PShelf parent;
	/**
	 * Gap in pixels between a left-side image and the text.
	 */
	private final int spacing = 8;
	/**
	 * Built in initialize and used for both sizing and text drawing, so computeSize and paint
	 * depend on initialize having run.
	 */
	private Font initialFont;
	
	private final MiTheme.MiMenuTheme menuTheme;
	private final McResourceManager resourceManager;
	private final RGB menuTextColor;
	private final int menuTextFontSize;
	private final int menuTextIndent;
	private final int menuTextFontWeight;
	private final MiOpt<MiFontIdentifier> optMenuTextFontName;

	
	/**
	 * Text settings are copied into final fields once, while the state colours are looked up from
	 * the theme on every paint.
	 */
	public McShelfRenderer(MiTheme.MiMenuTheme menuTheme) {
		this.menuTheme = menuTheme;
		this.resourceManager = McResourceManager.getInstance();
		this.menuTextColor = menuTheme.getMenuShelfTextColor();
		this.optMenuTextFontName = menuTheme.getMenuShelfFont();
		this.menuTextFontSize = menuTheme.getMenuShelfFontSize();
		this.menuTextFontWeight = menuTheme.getMenuShelfFontWeight();
		this.menuTextIndent = menuTheme.getMenuShelfTextIndent();
	}
	
	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object o) {
		PShelfItem item = (PShelfItem) o;
		int h = 0;
		gc.setFont(initialFont);
		if (item.getImage() == null) {
			h = gc.getFontMetrics().getHeight() + textMargin*2;
		} else {
			h = Math.max(item.getImage().getBounds().height, gc.getFontMetrics().getHeight()  + textMargin*2);
		}
		gc.setFont(initialFont);
		h = Math.max(h, gc.getFontMetrics().getHeight() + textMargin*2);
		h += margin*2;
		if (h%2 != 0) {
			h++;
		}
		return new Point(wHint, h);
	}


	@Override
	public void paint(GC gc, Object value) {
		PShelfItem item = (PShelfItem) value;
		MeShelfState state;
		// Selection wins over hover, so a hovered selected item still paints as selected.
		if (isSelected()) {
			state = MeShelfState.SELECTED;
		} else if (isHover()) {
			state = MeShelfState.HOVER;
		} else {
			state = MeShelfState.NORMAL;
		}
		// The enum constants are shared, so the theme is assigned on every paint before any colour
		// is read.
		state.setMenuTheme(menuTheme);
		int topLines = 0;
		// An item directly after the selected one gets a bottom-coloured line followed by a
		// top-coloured line, so topLines is 2 there and 1 otherwise. The gradient rectangle starts
		// below those lines.
		if (parent.isItemAfterSelecedItem(item)) {
			gc.setForeground(state.getBottom());
			gc.drawLine(-1, getBounds().y, getBounds().width, getBounds().y);
			topLines++;
			gc.setForeground(state.getTop());
			gc.drawLine(-1, getBounds().y + 1, getBounds().width, getBounds().y + 1);
			topLines++;
		} else {
			gc.setForeground(state.getTop());
			gc.drawLine(-1, getBounds().y, getBounds().width, getBounds().y);
			topLines++;
		}
		Rectangle rect = new Rectangle(getBounds().x, getBounds().y + topLines, getBounds().width, getBounds().height-topLines);
		state.getGradient().draw(gc, rect);
		gc.setForeground(state.getBottom());
		// Bottom edge line on the last pixel row of the bounds, drawn over the gradient.
		gc.drawLine(0, getBounds().y + getBounds().height-1, getBounds().width - 1, getBounds().y + getBounds().height-1);

		//Draw icon on one of the edges
		boolean imageLeft = true;
		// With SWT.SIMPLE the selected item's image moves to the right edge; otherwise images stay
		// on the left.
		if ((parent.getStyle() & SWT.SIMPLE) != 0) {
			imageLeft = !isSelected();
		}
		int x = menuTextIndent;
		if (item.getImage() != null && imageLeft) {
			// Centring rounds up when the leftover space is odd: a bounds height of 32 and an
			// image height of 15 give 17/2 = 8, bumped to 9.
			int y2 = (getBounds().height - item.getImage().getBounds().height) / 2;
			if ((getBounds().height - item.getImage().getBounds().height)%2 != 0) {
				y2++;
			}
			gc.drawImage(item.getImage(), x, getBounds().y + y2);
			x += item.getImage().getBounds().width + spacing;
		}

		gc.setFont(initialFont);
		gc.setForeground(McResourceManager.getInstance().getColor(menuTextColor));
		int y2 = (getBounds().height - gc.getFontMetrics().getHeight() ) / 2;
		if ((getBounds().height - gc.getFontMetrics().getHeight())%2 != 0) {
			y2++;
		}
		// Reserves 12 pixels of padding, plus the image width and 6 more when an image exists,
		// whichever side the image is drawn on.
		int textWidth = getBounds().width - 12;
		if (item.getImage() != null) {
			textWidth -= item.getImage().getBounds().width;
			textWidth -= 6;
		}
		gc.drawString(getShortString(gc, item.getText(), textWidth), x, getBounds().y +  y2, true);
		if (item.getImage() != null && !imageLeft) {
			int y3 = (getBounds().height - item.getImage().getBounds().height) / 2;
			if ((getBounds().height - item.getImage().getBounds().height)%2 != 0) {
				y3++;
			}
			// A right-side image sits 6 pixels in from the right edge and is centred vertically
			// the same way as the left-side case.
			gc.drawImage(item.getImage(), getBounds().width - 6 - item.getImage().getBounds().width, getBounds().y + y3);								
		}

	}

	
	@Override
	public void initialize(Control control) {
		// Throws ClassCastException for any control that is not a PShelf.
		parent = (PShelf) control;
		// Falls back to the name in the shelf font's first FontData when the theme names no font;
		// size and weight always come from the theme.
		String fontId = optMenuTextFontName.isDefined() ? optMenuTextFontName.get().getName() : parent.getFont().getFontData()[0].getName();
		McFontDescriptor fontDescriptor = new McFontDescriptor(fontId, menuTextFontSize, menuTextFontWeight);
		initialFont = resourceManager.getFont(fontDescriptor);
	}

	
	@Override
	public void dispose() {
		super.dispose();
	}

	// Shortens the string with an ellipsis in the middle so that it fits into the given width.
	private static String getShortString(GC gc, String t, int width) {
		if (t == null) {
			return null;
		}
		if (t.equals("")) {
			return "";
		}

		// Return the string, using shortening ellipsis if necessary.
		if (width >=  gc.stringExtent(t).x) {
			return t;
		}
		// Starting from the middle, each pass drops one more character on each side of the cut and
		// keeps the first split whose halves plus the ellipsis measure under width. Example for
		// "abcdef": pivot 3 tries "abc...ef", then "ab...f", then stops when e reaches 6.
		int w = gc.stringExtent("...").x;
		String text = t;
		int l = text.length();
		int pivot = l/2;
		int s = pivot;
		int e = pivot + 1;
		for (; s >= 0 && e < l; s--, e++) {
			String s1 = text.substring(0, s);
			String s2 = text.substring(e, l);
			int l1 = gc.stringExtent(s1).x;
			int l2 = gc.stringExtent(s2).x;
			if (l1+w+l2 < width) {
				text = s1 + "..." + s2;
				break;
			}
		}
		// HACK: we try it once more by simply keeping the first and the last character of the string.
		if (s == 0 || e == l) {
			// Reached when the loop ran out of characters, and also when a fitting split was found
			// with s at 0. The result is the first character, the ellipsis and the last character,
			// with no further width check.
			text = text.substring(0, 1) + "..." + text.substring(l-1, l);
		}
		return text;
	}


}
