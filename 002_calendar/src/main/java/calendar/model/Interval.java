package calendar.model;

import java.util.Calendar;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Interface definition for an interval on a schedule.
 */
public interface Interval extends Comparable<Interval>
{
    /**
     * Compute and return the {@link Calendar} start date for the interval.
     * 
     * @return The start date.
     */
	public Calendar	getDateStart();
    
    /**
     * Compute and return the {@link Calendar} end date for the interval.
     * 
     * @return The end date.
     */
    public Calendar	getDateEnd();
    
    /**
     * @return The percentage completed.
     */
    public int getPercentCompleted();
    
    /**
     * Retrieve number of neighbours with which this entity overlaps.<br>
     * <br>
     * Neighbours are removed or added when interval dates potentially
     * overlap other entities.<br>
     * <br>
     * 
     * @return Number of neighbours as added by 
     * {@link Interval#setVerticalNeighbours(int)}.
     */
    public int getVerticalNeighbours();
    
    /**
     * Set number of neighbours.<br>
     * <br>
     * This setter is used when this entity
     * might potentially overlap other entities. 
     * 
     * @param neighbours Number of neighbours to set.
     */
    public void setVerticalNeighbours(int neighbours);
    
    /**
     * Is this interval hidden?
     * 
     * @return True if hidden.
     */
    public boolean isHidden();
    
    /**
     * Retrieve start colour for gradient shading.
     * 
     * @return Start colour.
     */
    public RGB getGradientStart();
    
    /**
     * Retrieve end colour for gradient shading.
     * 
     * @return End colour.
     */
    public RGB getGradientEnd();

    
    /**
     * Displayed location (graphic) of this interval in the view.
     * 
     * @param rect Rectangle bounds of this entity.
     */
    public void setPaintedBounds(Rectangle rect);
    
    /**
     * Retrieve painted bounds.
     * 
     * @return Last set bounds using {@link Interval#setPaintedBounds(Rectangle)}.
     */
    public Rectangle getPaintedBounds();
    

}
