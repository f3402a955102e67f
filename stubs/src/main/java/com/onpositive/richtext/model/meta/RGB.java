// Stands in for the onpositive rich-text editor's RGB (no registry serves that editor): a colour of
// a text partition.
package com.onpositive.richtext.model.meta;

public class RGB {

	public final int red;
	public final int green;
	public final int blue;

	public RGB(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RGB && ((RGB) o).red == red && ((RGB) o).green == green && ((RGB) o).blue == blue;
	}

	@Override
	public int hashCode() {
		return (red << 16) | (green << 8) | blue;
	}
}
