// Stands in for the onpositive rich-text editor's Point (no registry serves that editor): two ints,
// a range (offset, length) or (start, end) as the method returning it says.
package com.onpositive.richtext.model.meta;

public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
