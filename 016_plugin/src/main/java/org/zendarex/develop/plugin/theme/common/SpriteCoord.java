package org.zendarex.develop.plugin.theme.common;

/**
 * A region of a sprite sheet: left x1, top y1, right x2, bottom y2 (exclusive), and its size.
 */
public class SpriteCoord {
	public final int x1;
	public final int y1;
	public final int x2;
	public final int y2;
	public final int width;
	public final int height;

	public SpriteCoord(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		// Computed once: (10, 0, 42, 16) gives width 32 and height 16.
		this.width = x2 - x1;
		this.height = y2 - y1;
	}
}
