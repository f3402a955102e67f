/*
 * Viewer filter for a Nebula Grid that keeps or hides each row according to a RowFilterItem tree.
 * select finds the grid column whose header matches the item's column and asks the subclass for
 * that row's cell value. It compares the value with the item's operator and value, then folds in
 * each child's result through the abstract select overload. Rows pass by default: filtering is
 * skipped when there is no item or the control is not a Grid.
 */
package org.zendarex.develop.plugin.rowFilter;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;

public abstract class RowViewerFilter extends ViewerFilter
{
	protected RowFilterItem rowFilterItem = null;
	
	public RowViewerFilter(RowFilterItem rowFilterItem)
	{
		this.rowFilterItem = rowFilterItem;
	}
	
	/**
	 * columnIndex is -1 when no header matches the item's column.
	 */
	public abstract Object getValue(int columnIndex, Object element) throws Exception;
	
	/**
	 * Evaluates one child condition; the subclass decides how, and the returned flag is combined
	 * according to the child's partConditions.
	 */
	public abstract boolean select(RowFilterItem rowFilterItem, Viewer viewer, Object parentElement, Object element);
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
    {
		boolean result = true;
		if (rowFilterItem != null && viewer.getControl() instanceof Grid)
		{			
			GridColumn[] columns = ((Grid)viewer.getControl()).getColumns();
			int columnIndex = -1;
			for (int i = 0; i < columns.length; i++)
			{
				// The first header equal to the column, ignoring case, wins.
				if (columns[i].getText().equalsIgnoreCase(rowFilterItem.getColumn()))
				{
					columnIndex = i;
					break;
				}
			}
			String condition = rowFilterItem.getSelectedCondition();
			String value = rowFilterItem.getSelectedValue();
			if (condition != null && condition.length() > 0
				&& value != null && value.length() > 0)
			{				
				Object targetValue = null;
				try
				{
					// A failing lookup is printed and treated like a missing value below.
					targetValue = getValue(columnIndex, element);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// Cell values that are neither Number nor String keep the row.
				if (targetValue != null)
				{
					if (targetValue instanceof Number)
					{	
						try
						{
							// Numbers compare as doubles; for example, cell 5 with "<" and "10"
							// gives 5.0 < 10.0, which is true. A value that does not parse, or an
							// operator with no branch here such as like, keeps the row.
							if (condition.equalsIgnoreCase(RowFilterItem.COND_EQ))
				            {
								result = ((Number)targetValue).doubleValue() == Double.parseDouble(value);
				            }
							else if (condition.equalsIgnoreCase(RowFilterItem.COND_LT))
				            {
								result = ((Number)targetValue).doubleValue() < Double.parseDouble(value);
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_LE))
				            {
				            	result = ((Number)targetValue).doubleValue() <= Double.parseDouble(value);
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_GT))
				            {
				            	result = ((Number)targetValue).doubleValue() > Double.parseDouble(value);
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_GE))
				            {
				            	result = ((Number)targetValue).doubleValue() >= Double.parseDouble(value);
				            }
						}
						catch (Exception e)
						{
							result = true;
						}
					}
					else if (targetValue instanceof String)
					{
						try
						{
							if (condition.equalsIgnoreCase(RowFilterItem.COND_EQ))
				            {        
				            	result = ((String)targetValue).compareToIgnoreCase(value) == 0;
				            }
							else if (condition.equalsIgnoreCase(RowFilterItem.COND_LT))
				            {
				            	result = ((String)targetValue).compareToIgnoreCase(value) < 0;
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_LE))
				            {
				            	result = ((String)targetValue).compareToIgnoreCase(value) <= 0;
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_GT))
				            {
				            	result = ((String)targetValue).compareToIgnoreCase(value) > 0;
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_GE))
				            {
				            	result = ((String)targetValue).compareToIgnoreCase(value) >= 0;
				            }
							else if (condition.equalsIgnoreCase(RowFilterItem.COND_LIKE))
				            {
								// For example, "Disk Error" like "error" is true.
								result = ((String)targetValue).toLowerCase().indexOf(value.toLowerCase()) != -1;
				            }
				            else if (condition.equalsIgnoreCase(RowFilterItem.COND_NOTLIKE))
				            {
				            	result = ((String)targetValue).toLowerCase().indexOf(value.toLowerCase()) == -1;
				            }
						}
						catch (Exception e)
						{
							result = true;
						}
					}
				}
				else
				{
					// With no cell value only not like passes, and every other operator hides the
					// row.
					if (condition.equalsIgnoreCase(RowFilterItem.COND_NOTLIKE))
		            {
		            	result = true;
		            }
					else
					{
						result = false;
					}
				}
			}
			
			// Children fold in from left to right. A true OR child sets the result to true and
			// stops the loop. Any other child turns a true result false when it fails, and a false
			// OR child changes nothing. For example, with its own test true and children AND false
			// then OR true, the result goes to false and then to true.
			List condList = rowFilterItem.getCondList();
			if (condList != null && condList.size() > 0)
			{
				boolean chiResult;
				for (Iterator chiIter = condList.iterator(); chiIter.hasNext();)
				{
					RowFilterItem chiRowFilterItem = (RowFilterItem)chiIter.next();
					chiResult = select(chiRowFilterItem, viewer, parentElement, element);
					if (chiRowFilterItem.getPartConditions().equals(RowFilterItem.COND_OR))
					{
						if (chiResult)
						{
							result = chiResult;
							break;
						}	
					}
					else
					{
						if (result && !chiResult)
						{
							result = chiResult;
							continue;
						}
					}
				}
			}
		}
		return result;
    }
}
