/*
 * Keeps a named row of intervals in compareTo order and keeps each interval's vertical-neighbour
 * count in step with the intervals it overlaps. When an interval reports an "intervalStart" or
 * "intervalEnd" change, the nested listener takes one away from each interval that overlapped the
 * old span, adds one to those overlapping the new span, stores that count on the moved interval
 * and moves it to its sorted place. Day types map to one of three colour pairs through colorFor.
 */
package calendar.model;

import com.gtech.base.model.ObservableModel;
import com.gtech.base.print.GtRGB;
import com.gtech.base.util.CalendarUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A row holding an ordered set of {@link Interval}s.
 */
public class IntervalRow extends ObservableModel
{
	private String				name;
	/**
	 * Kept sorted by Interval.compareTo; resort depends on this for its binary search.
	 */
	private List<Interval>		intervals			= new ArrayList<Interval>();
	/**
	 * Starts at -1 until a position is set with setIndex.
	 */
	private int					index				= -1;
	private int					depth;
	private transient GtRGB	baseColor;
	private transient GtRGB	baseHighlightColor;
	private transient GtRGB	firstColor;
	private transient GtRGB	firstHighlightColor;
	private transient GtRGB	secondColor;
	private transient GtRGB	secondHighlightColor;
	private transient NeighbourUpdater	neighbourUpdater	= new NeighbourUpdater();
	private transient DayClassifier dayClassifier=new DefaultDayClassifier();
	private transient Rectangle			bounds;
	private transient Rectangle			outerBounds;



	public List<Interval> getIntervals()
	{
		return intervals;
	}

	/**
	 * A null interval gives 0 and changes nothing; otherwise the interval's own current span is
	 * used.
	 */
	private int adjustNeighboursOf(Interval interval, int adjust)
	{
		if (interval == null)
		{
			return 0;
		}
		return adjustNeighboursInSpan(interval, interval.getDateStart(), interval.getDateEnd(), adjust);
	}
	
	private int adjustNeighboursInSpan(Interval interval, Calendar start, Calendar end, int adjust)
	{
		int totalAdjusted = 0;
		for (int i = 0; i < intervals.size(); i++)
		{
			Interval jInterval = intervals.get(i);
			if (jInterval == null || jInterval == interval)
			{
				continue;
			}
			
			// Together the two tests hold when the other interval ends no earlier than start and
			// begins no later than end, so touching ends count. For span 10–12, another at 11–13
			// gives min 10 and max 12 and is counted; one at 13–14 gives max 13, which is past 12,
			// so it is skipped.
			Calendar ostart = CalendarUtil.min(jInterval.getDateEnd(), start);
			Calendar oend = CalendarUtil.max(jInterval.getDateStart(), end);
			if ((com.gtech.base.util.CompareUtil.compare(ostart, start) >= 0) && (com.gtech.base.util.CompareUtil.compare(oend, end) <= 0))
			{
				int neighbours = jInterval.getVerticalNeighbours() + adjust;
				// Counts never drop below zero, so a surplus decrement is absorbed.
				if (neighbours < 0)
					neighbours = 0;
				jInterval.setVerticalNeighbours(neighbours);
				totalAdjusted++;
			}
		}
		return totalAdjusted;
	}

	/**
	 * @return The name of this row.
	 */
	public String getName()
	{
		return name;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int index)
	{
		this.index=index;
	}

	class NeighbourUpdater implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			String prop = evt.getPropertyName();
			if (prop.equals("intervalStart"))
			{
				Interval interval = (Interval) evt.getSource();
				// The old start with the current end covers the span this interval held before the
				// move.
				adjustNeighboursInSpan(interval, (Calendar) evt.getOldValue(), interval.getDateEnd(), -1);

				// Now add back in.
				interval.setVerticalNeighbours(adjustNeighboursOf(interval, +1));
				resort(interval);
			}
			else if (prop.equals("intervalEnd"))
			{
				Interval interval = (Interval) evt.getSource();
				adjustNeighboursInSpan(interval, interval.getDateStart(), (Calendar) evt.getOldValue(), -1);

				// Now add back in.
				interval.setVerticalNeighbours(adjustNeighboursOf(interval, +1));
				resort(interval);
			}
		}
	}

	
	private void resort(Interval interval)
	{
		// Only intervals already in this row are reinserted.
		if (intervals.remove(interval))
		{
			// If an equal element is found the interval goes just after it; otherwise the
			// insertion point is -r-1, so r = -3 puts it at index 2.
			int retrackIndex = Collections.binarySearch(intervals, interval);
			if (retrackIndex >= 0)
			{
				intervals.add(retrackIndex + 1, interval);
			}
			else
			{
				intervals.add(-retrackIndex - 1, interval);
			}
		}
	}
	
	public int getDepth()
	{
		return depth;
	}
	
	public void setDepth(int d)
	{
		depth=d;
	}
	
	public DayClassifier getDayClassifier()
	{
		return dayClassifier;
	}
	
	/**
	 * Record the bounds which this row uses.
	 * 
	 * @param bounds The calculated bounds of this entity.
	 */
	public void setBounds(Rectangle bounds)
	{
	    this.bounds=bounds;
	}
	
	/**
	 * Get the bounds of this row.
	 * 
	 * @return The bounds of this row
	 */
	public Rectangle getBounds()
	{
	    return bounds;
	}
	
	public void setOuterBounds(Rectangle bounds)
	{
		this.outerBounds=bounds;
	}

	public Rectangle getOuterBounds()
	{
		return outerBounds;
	}
	
	/**
	 * @param type Day type as returned by {@link DayClassifier#dayType(Calendar, int)}.
	 */
	public GtRGB colorFor(int type, boolean highlight)
	{
		// Type 1 uses the first pair, 2 the second, and any other value, 0 included, the base
		// pair.
		switch (type)
		{
			case 1:
			{
				return highlight ? firstHighlightColor : firstColor;
			}
			case 2:
			{
				return highlight ? secondHighlightColor : secondColor;
			}
			default:
			{
				return highlight ? baseHighlightColor : baseColor;
			}
		}
	}
}
