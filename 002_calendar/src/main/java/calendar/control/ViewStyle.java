/*
 * Holds the calendar layout settings: header height 20, weekends and grid shown, cells 40 wide and
 * 60 high, plus fixed border width, text padding, icon gap and scroll offset, with dragging always
 * allowed. The class defines only getters, so each instance keeps these values.
 */
package calendar.control;

import com.gtech.base.model.ModelObject;

public class ViewStyle extends ModelObject 
{
    private int      headerHeight  = 20;
    private boolean  showWeekends  = true;
    private boolean showGrid = true;
    private int cellWidth=40;
    private int cellHeight=60;

    public ViewStyle()
	{
	}

	public int getHeaderHeight()
	{
		return headerHeight;
	}

	public boolean isShowWeekends()
	{
		return showWeekends;
	}

	public int getCellWidth()
	{
		return cellWidth;
	}

	public boolean isShowGrid()
	{
		return showGrid;
	}

	public int getCellHeight()
	{
		return cellHeight;
	}

	public int getBorderWidth()
	{
		return 4;
	}

	public int getTextPadding()
	{
		return 6;
	}

	public int getIconGap()
	{
		return 3;
	}

	public int getScrollOffset()
	{
		return 0;
	}

	public boolean isDraggable()
	{
		return true;
	}
}
