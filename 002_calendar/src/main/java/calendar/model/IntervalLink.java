package calendar.model;

import org.eclipse.swt.graphics.RGB;

/**
 * Definition of a link between two {@link Interval}s.
 */
public class IntervalLink {
	private Interval start;
	private Interval end;
	private RGB color;

	/**
	 * Create a new Interval link between the given two
	 * intervals using the colour as the link colour.
	 * 
	 * @param start
	 *            The starting Interval.
	 * @param end
	 *            The terminating Interval.
	 * @param color
	 *            The colour of the link.
	 */
	public IntervalLink(Interval start, Interval end, RGB color) {
		this.start = start;
		this.end = end;
		this.color = color;
	}

	public RGB getColor() {
		return color;
	}

	public Interval getStart() {
		return start;
	}

	public Interval getEnd() {
		return end;
	}

	/**
	 * Two links are equal only when both endpoints are the same instances in the same order. A->B
	 * is not equal to B->A, and the colour is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o instanceof IntervalLink) {
			IntervalLink other = (IntervalLink) o;
			if (other.start == start && other.end == end)
				return true;
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines start and end so that swapped endpoints usually hash differently, matching the
		// order-sensitive equals.
		return 31 * ((start != null) ? start.hashCode() : 0)
				+ ((end != null) ? end.hashCode() : 0);
	}

	/**
	 * Does this link involve the specified Interval?
	 * 
	 * @param interval
	 *            The linked Interval to test.
	 * @return true if the given Interval is either the
	 *         source or target.
	 */
	public boolean involves(Interval interval) {
		if (interval == null)
			return false;
		// Uses the interval's own equals, not identity as in the equals method above.
		if (interval.equals(start) || interval.equals(end))
			return true;
		return false;
	}
}
