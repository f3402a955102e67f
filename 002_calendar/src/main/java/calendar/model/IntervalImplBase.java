package calendar.model;

import com.gtech.base.model.ObservableModel;
import com.gtech.base.util.FormatUtil;

import java.io.Serializable;
import java.util.Calendar;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Base implementation of the {@link Interval} interface.<br>
 * <br>
 * This base class implements a minimal implementation of the
 * {@link Interval} interface that can be sub-classed to implement
 * different behaviors.
 */
public class IntervalImplBase
	extends ObservableModel
	implements Interval, Serializable
{
	/**
	 * Bump this when the serialized form of the fields below changes, since the class is
	 * Serializable.
	 */
	private static final long		serialVersionUID	= 1L;

	private int						m_Layer;
	private String					m_Reference;
	/**
	 * Revised dates are the fallback. Actual dates win in getDateStart and getDateEnd whenever
	 * they are set.
	 */
	private Calendar				m_RevisedStart;
	private Calendar				m_RevisedEnd;
	private Calendar				m_ActualStart;
	private Calendar				m_ActualEnd;
	/**
	 * Move limits are stored only. Changing them fires no property event.
	 */
	private Calendar				m_MoveLimitStart;
	private Calendar				m_MoveLimitEnd;
	private int						m_PercentCompleted;
	private int						m_VerticalNeighbours;
	private boolean					m_CheckPoint;
	private boolean					m_ScopeContainer;
	private boolean					m_Locked;
	private boolean					m_Resizeable;
	private boolean					m_Moveable;
	private boolean					m_Hidden;
	private RGB						m_GradientStart;
	private RGB						m_GradientEnd;
	private Rectangle				m_PaintedBounds;

	/**
	 * Only the actual dates are set here, so the revised dates stay null until they are set
	 * explicitly.
	 */
	public IntervalImplBase(
		Calendar start,
		Calendar end)
	{
		super();
		this.m_ActualStart = start;
		this.m_ActualEnd = end;
	}

	/**
	 * Orders by effective start ascending. On equal starts the later end sorts first, so a 1-5
	 * span comes before a 1-3 span and longer intervals lead.
	 */
	public int compareInterval(
		Interval other)
	{
		int result = com.gtech.base.util.CompareUtil.compare(getDateStart(), other.getDateStart());
		if (result == 0)
		{
			result = -com.gtech.base.util.CompareUtil.compare(getDateEnd(), other.getDateEnd());
		}
		return result;
	}

	/**
	 * The effective start is the actual start if set, else the revised start, else null.
	 */
	@Override
	public Calendar getDateStart()
	{
		if (m_ActualStart != null)
		{
			return m_ActualStart;
		}
		else if (m_RevisedStart != null)
		{
			return m_RevisedStart;
		}
		else
		{
			return null;
		}
	}

	/**
	 * The effective end follows the same precedence as the start: actual, then revised, then null.
	 */
	@Override
	public Calendar getDateEnd()
	{
		if (m_ActualEnd != null)
		{
			return m_ActualEnd;
		}
		else if (m_RevisedEnd != null)
		{
			return m_RevisedEnd;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @return The layer number.
	 */
	public int getLayer()
	{
		return m_Layer;
	}

	/**
	 * Set the layer of the tasks
	 * 
	 * @param layer
	 */
	public void setLayer(
		int layer)
	{
		this.m_Layer = layer;
	}

	/**
	 * @return The reference string.
	 */
	public String getReference()
	{
		return m_Reference;
	}

	/**
	 * Set the reference string of the task
	 */
	public void setReference(
		String reference)
	{
		this.m_Reference = reference;
	}

	/**
	 * @return The {@link Calendar} revised start date.
	 */
	public Calendar getRevisedStart()
	{
		return m_RevisedStart;
	}

	/**
	 * Fires nothing when the value is unchanged by CompareUtil. "intervalStart" fires only if the
	 * effective start really moves, which a revised change cannot do while an actual start is set.
	 */
	public void setRevisedStart(
		Calendar revisedStart)
	{
		if (com.gtech.base.util.CompareUtil.compare(m_RevisedStart, revisedStart) != 0)
		{
			Calendar previousRevisedStart = m_RevisedStart;

			// This must be read before the assignment, or the old effective start is lost and the
			// "intervalStart" event carries the wrong old value.
			Calendar previousDateStart = getDateStart();
			this.m_RevisedStart = revisedStart;
			firePropertyChange("revisedStart", previousRevisedStart, revisedStart);
			if (com.gtech.base.util.CompareUtil.compare(getDateStart(), previousDateStart) != 0)
			{
				firePropertyChange("intervalStart", previousDateStart, getDateStart());
			}
		}
	}

	/**
	 * @return The {@link Calendar} revised end date.
	 */
	public Calendar getRevisedEnd()
	{
		return m_RevisedEnd;
	}

	/**
	 * @param revisedEnd
	 *            The {@link Calendar} revised end date to set.
	 */
	public void setRevisedEnd(
		Calendar revisedEnd)
	{
		// Mirrors setRevisedStart for the end: "intervalEnd" fires only if the effective end
		// changes.
		if (com.gtech.base.util.CompareUtil.compare(m_RevisedEnd, revisedEnd) != 0)
		{
			Calendar previousRevisedEnd = m_RevisedEnd;

			Calendar previousDateEnd = getDateEnd();
			this.m_RevisedEnd = revisedEnd;
			firePropertyChange("revisedEnd", previousRevisedEnd, revisedEnd);
			if (com.gtech.base.util.CompareUtil.compare(getDateEnd(), previousDateEnd) != 0)
			{
				firePropertyChange("intervalEnd", previousDateEnd, getDateEnd());
			}
		}
	}

	/**
	 * @return The {@link Calendar} actual start date.
	 */
	public Calendar getActualStart()
	{
		return m_ActualStart;
	}

	/**
	 * @param actualStart
	 *            The {@link Calendar} actual start date to set.
	 */
	public void setActualStart(
		Calendar actualStart)
	{
		// An actual start always overrides the revised one. Clearing it to null can move the
		// effective start back to the revised start, which then fires "intervalStart".
		if (com.gtech.base.util.CompareUtil.compare(m_ActualStart, actualStart) != 0)
		{
			Calendar previousActualStart = m_ActualStart;

			Calendar previousDateStart = getDateStart();
			this.m_ActualStart = actualStart;
			firePropertyChange("actualStart", previousActualStart, actualStart);
			if (com.gtech.base.util.CompareUtil.compare(getDateStart(), previousDateStart) != 0)
			{
				firePropertyChange("intervalStart", previousDateStart, getDateStart());
			}
		}
	}

	/**
	 * @return The {@link Calendar} actual end date.
	 */
	public Calendar getActualEnd()
	{
		return m_ActualEnd;
	}

	/**
	 * @param actualEnd
	 *            The {@link Calendar} actual end date to set.
	 */
	public void setActualEnd(
		Calendar actualEnd)
	{
		// Mirrors setActualStart for the end date and the "intervalEnd" event.
		if (com.gtech.base.util.CompareUtil.compare(m_ActualEnd, actualEnd) != 0)
		{
			Calendar previousActualEnd = m_ActualEnd;

			Calendar previousDateEnd = getDateEnd();
			this.m_ActualEnd = actualEnd;
			firePropertyChange("actualEnd", previousActualEnd, actualEnd);
			if (com.gtech.base.util.CompareUtil.compare(getDateEnd(), previousDateEnd) != 0)
			{
				firePropertyChange("intervalEnd", previousDateEnd, getDateEnd());
			}
		}
	}

	/**
	 * @return The {@link Calendar} move limit start date.
	 */
	public Calendar getMoveLimitStart()
	{
		return m_MoveLimitStart;
	}

	/**
	 * @param moveLimitStart
	 *            The {@link Calendar} move limit start date to set.
	 */
	public void setMoveLimitStart(
		Calendar moveLimitStart)
	{
		this.m_MoveLimitStart = moveLimitStart;
	}

	/**
	 * @return The {@link Calendar} move limit end date.
	 */
	public Calendar getMoveLimitEnd()
	{
		return m_MoveLimitEnd;
	}

	/**
	 * @param moveLimitEnd
	 *            The {@link Calendar} move limit end date to set.
	 */
	public void setMoveLimitEnd(
		Calendar moveLimitEnd)
	{
		this.m_MoveLimitEnd = moveLimitEnd;
	}

	/**
	 * @return The percentage completed.
	 */
	@Override
	public int getPercentCompleted()
	{
		return m_PercentCompleted;
	}

	/**
	 * Set the percent completed of the task
	 * 
	 * @param percentCompleted
	 */
	public void setPercentCompleted(
		int percentCompleted)
	{
		this.m_PercentCompleted = percentCompleted;
	}

	/**
	 * @return True if it's a check point, false otherwise.
	 */
	public boolean isCheckPoint()
	{
		return m_CheckPoint;
	}

	/**
	 * Set the task if it's a check point
	 * 
	 * @param checkPoint
	 *            True if it's a check point, false otherwise.
	 */
	public void setCheckPoint(
		boolean checkPoint)
	{
		this.m_CheckPoint = checkPoint;
	}

	/**
	 * @return True if it's a scope container, false otherwise.
	 */
	public boolean isScopeContainer()
	{
		return m_ScopeContainer;
	}

	/**
	 * Set the task if it's a scope container
	 * 
	 * @param scopeContainer
	 *            True if it's a scope container, false otherwise.
	 */
	public void setScopeContainer(
		boolean scopeContainer)
	{
		this.m_ScopeContainer = scopeContainer;
	}

	/**
	 * @return True if the task is locked, false otherwise.
	 */
	public boolean isLocked()
	{
		return m_Locked;
	}

	/**
	 * Set the task if it's locked
	 * 
	 * @param locked
	 *            True if it's locked, false otherwise.
	 */
	public void setLocked(
		boolean locked)
	{
		this.m_Locked = locked;
	}

	/**
	 * Set the task if it's resizable
	 * 
	 * @param resizeable
	 */
	public void setResizeable(
		boolean resizeable)
	{
		this.m_Resizeable = resizeable;
	}

	/**
	 * @return True if the task is movable, false otherwise.
	 */
	public boolean isMoveable()
	{
		return m_Moveable;
	}

	/**
	 * Set the task if is movable
	 * 
	 * @param moveable
	 *            True if the task is movable, false otherwise.
	 */
	public void setMoveable(
		boolean moveable)
	{
		this.m_Moveable = moveable;
	}

	/**
	 * @return True if the task is hidden, false otherwise.
	 */
	@Override
	public boolean isHidden()
	{
		return m_Hidden;
	}

	/**
	 * Set the task if is hidden
	 * 
	 * @param hidden
	 *            True if the task is hidden, false otherwise.
	 */
	public void setHidden(
		boolean hidden)
	{
		this.m_Hidden = hidden;
	}

	/**
	 * This count is maintained by IntervalRow as overlapping intervals are added or moved. It is
	 * not computed here.
	 */
	@Override
	public int getVerticalNeighbours()
	{
		return m_VerticalNeighbours;
	}

	@Override
	public void setVerticalNeighbours(
		int verticalNeighbours)
	{
		this.m_VerticalNeighbours = verticalNeighbours;
	}

	@Override
	public RGB getGradientStart()
	{
		return m_GradientStart;
	}

	public void setGradientStart(
		RGB gradientStart)
	{
		this.m_GradientStart = gradientStart;
	}

	@Override
	public RGB getGradientEnd()
	{
		return m_GradientEnd;
	}

	public void setGradientEnd(
		RGB gradientEnd)
	{
		this.m_GradientEnd = gradientEnd;
	}

	@Override
	public Rectangle getPaintedBounds()
	{
		return m_PaintedBounds;
	}

	@Override
	public void setPaintedBounds(
		Rectangle paintedBounds)
	{
		this.m_PaintedBounds = paintedBounds;
	}

	/**
	 * Prints the effective dates, so a revised date appears when no actual date is set.
	 */
	@Override
	public String toString()
	{
		final StringBuilder str = new StringBuilder();
		str.append(FormatUtil.formatLongDateTime(getDateStart()));
		str.append(" - ");
		str.append(FormatUtil.formatLongDateTime(getDateEnd()));
		return str.toString();
	}

	/**
	 * Comparing with a non-Interval throws ClassCastException from the cast.
	 */
	@Override
	public int compareTo(
		Interval o)
	{
		return compareInterval(o);
	}
}
