/*
 * Converts a pixel position along a track into a scroll value. The track length is the control
 * size minus a margin at each end and one extra margin, and positions are scaled by the range over
 * that length.
 */
package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

/**
 * <p>
 * 	Maps positions onto the track size that is left after subtracting the margins.
 * </p>
 */
class ScrollExtentCalculator {
	private final int visibleSize;
	private final int pageSize;
	private final int margin;

	ScrollExtentCalculator(int margin, int size, int otherMargin, int range) {
		this.margin = margin;
		this.visibleSize = subtractMargins(size, otherMargin);
		this.pageSize = range;
	}
	
	boolean isVisible() {
		return visibleSize > 0;
	}

	/**
	 * Example: margin 2, size 104 and otherMargin 0 give visibleSize 100; with range 500, position
	 * 20 gives numerator 10000, which is divided by 100.
	 */
	int computePosition(int position) {
		int numerator = pageSize * position;
		return ScrollMath.divide(numerator, visibleSize);
	}

	static int availableSize(CustomScrollBar scrollBar) {
		// Example: minimum 0, maximum 100 and thumb 10 leave 90.
		return scrollBar.getMaximum() - scrollBar.getMinimum() - scrollBar.getThumb();
	}
	
	private int subtractMargins(final int size, final int otherMargin) {
		return size - 2 * margin - otherMargin;
	}
}
