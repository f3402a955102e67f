/*
 * Holds the schedule's rows and the links between intervals, each read by index, with null for an
 * index out of range. A listener drops each link touching an interval when an "interval-rem" event
 * carries that interval as its old value.
 */
package calendar.model;

import com.gtech.base.model.ObservableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * The model for a schedule view.<br>
 * This class holds the rows of intervals and the
 * links between intervals.
 */
public class ScheduleModel extends ObservableModel
{
	private final RGB			blackColor	= new RGB(0, 0, 0);
	private ArrayList<IntervalRow>		rows		= new ArrayList<IntervalRow>();
	private ArrayList<IntervalLink>		links		= new ArrayList<IntervalLink>();
	private PropertyChangeListener	removalListener	= new PropertyChangeListener()
													{
		@Override
		public void propertyChange(
			PropertyChangeEvent evt)
		{
			// Other property names and old values that are not Intervals are ignored.
			if (evt.getPropertyName().equals(
				"interval-rem") && (evt.getOldValue()instanceof Interval))
			{
				removeLinksFor((Interval) evt.getOldValue());
			}
		}
													};

	public ScheduleModel()
	{}
	
	public int getRowCount()
	{
		return rows.size();
	}
	
	public IntervalRow getRow(int i)
	{
		if (i<0 || i>=rows.size())
			return null;
		return rows.get(i);
	}
	
	protected void removeLinksFor(Interval interval)
	{
		// Walks from the end so removing an entry does not shift the ones still to be checked.
		for (int i = links.size() - 1; i >= 0; i--)
		{
			if (links.get(i).involves(interval))
			{
				links.remove(i);
			}
		}
	}
	
	public int getLinkCount()
	{
		return links.size();
	}
	
	public IntervalLink getLink(int i)
	{
		if (i<0 || i>=links.size())
			return null;
		return links.get(i);
	}
}
