package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

public class GridSnapScroller {
	private final CustomScrollBar layer;
	private final int stepSize;

	public GridSnapScroller(CustomScrollBar layer, int stepSize) {
		this.layer = layer;
		this.stepSize = stepSize;
	}

	/**
	 * Scroll to the given position rounded down to the step size,
	 * if it is at least one step away from the current selection.
	 */
	public void scrollToSnapped(final int position) {
		int snappedPosition = snapToGrid(position);

		if (isFarEnough(snappedPosition, layer.getSelection())) {
			layer.setSelection(snappedPosition);
		}
	}

	/**
	 * Integer division truncates toward zero: 37 with step 10 gives 30, and -37 gives -30. A
	 * stepSize of zero throws ArithmeticException.
	 */
	public int snapToGrid(final int pos) {
		int stepCount = (pos / stepSize);
		return stepCount * stepSize;
	}

	/**
	 * Exactly one step away counts as far enough; any smaller move is ignored.
	 */
	private boolean isFarEnough(int position, int current) {
		int distance = Math.abs(position - current);
		if (distance >= stepSize)
			return true;
		return false;
	}
}
