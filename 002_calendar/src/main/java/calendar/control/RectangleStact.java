package calendar.control;

import java.util.Stack;

import org.eclipse.swt.graphics.Rectangle;

public class RectangleStact extends Stack<Rectangle> {
	private static final long serialVersionUID = 1L;
	private int m_Spacing;

	public RectangleStact(int spacing) {
		super();
		this.m_Spacing = spacing;
	}

	/**
	 * Add a new rectangle to the stack, removing rectangles that end left of it
	 */
	public void addRectangle(Rectangle rect) {
		// Walks from the top down so that removing index i leaves the indices still to visit
		// unchanged; a rectangle whose right edge equals rect.x is kept.
		for (int i = this.size() - 1; i >= 0; i--) {
			Rectangle r = this.get(i);
			if (r.x + r.width < rect.x)
				this.remove(i);
		}
		push(rect);
	}

	/**
	 * Return the y position of the rectangle, moved down such that it does
	 * not intersect rectangles on the stack
	 */
	public int findFreeY(Rectangle rect) {
		for (int i = 0; i < this.size(); i++) {
			Rectangle r = this.get(i);
			if (!r.intersects(rect))
				continue;
			// Each overlap pushes the candidate just below that rectangle plus the spacing, and
			// this mutates the caller's rect; later entries are then tested against the moved
			// position.
			rect.y = r.y + r.height + m_Spacing;
		}
		return rect.y;
	}

}
