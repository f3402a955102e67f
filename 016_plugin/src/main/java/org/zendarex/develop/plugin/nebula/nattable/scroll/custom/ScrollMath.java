package org.zendarex.develop.plugin.nebula.nattable.scroll.custom;

/**
 * Arithmetic of the custom scroll bar.
 */
class ScrollMath {

	/** numerator / denominator rounded to the nearest integer; 0 when the denominator is 0. */
	static int divide(int numerator, int denominator) {
		if (denominator == 0) {
			return 0;
		}
		// Halves round up: 5 / 2 gives 3, -5 / 2 gives -2.
		return (int) Math.round((double) numerator / denominator);
	}
}
