/*
 * Orders grid rows by one column, where a row is a List of cells or a single cell, and a cell is
 * read through a DSGridCellModel's value or used as is. The viewer entry point goes to
 * filterCompare whenever filterSortColumnOrder is set; filterCompare orders by that column first
 * and falls back to compare on ties. compare also serves the raw Comparator interface. Non-null
 * values come before nulls, and by default larger values come first.
 */
package org.zendarex.develop.plugin.nebula.grid;

import java.sql.Clob;
import java.util.Comparator;
import java.util.List;

import org.zendarex.develop.framework.util.BytesUtils;
import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.sort.AbstractGridSorter;
import org.eclipse.jface.viewers.Viewer;

public class GridSorter extends AbstractGridSorter implements Comparator{
	
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		
		if (filterSortColumnOrder!=-1) {
			return filterCompare(e1, e2);
		}else{
			return compare(e1,e2);
		}
	} 
	
	/*
	 * Compares by the data of the filter sort column first and falls back
	 * to the regular comparison when those are equal.
	 */
	public int filterCompare(Object e1, Object e2) {
		Object obj1 = null;
		Object obj2 = null;
		Object oper1 = e1,oper2 = e2;
		
		if (oper1 instanceof List) {
			// get fails when filterSortColumnOrder is past the end of the row list, so every row
			// needs at least that many cells.
			oper1 = ((List)oper1).get(filterSortColumnOrder);
			if (oper1 instanceof DSGridCellModel) {
				obj1 = ((DSGridCellModel)oper1).getValue();
			}else{
				obj1 = oper1;
			}
		} else if(oper1 instanceof DSGridCellModel){
			obj1 = ((DSGridCellModel)oper1).getValue();
		} else{
			obj1 = oper1;
		}
		if(oper2 instanceof List){
			oper2 = ((List)oper2).get(filterSortColumnOrder);
			if (oper2 instanceof DSGridCellModel) {
				obj2 = ((DSGridCellModel)oper2).getValue();
			}else{
				obj2 = oper2;
			}
		}else if(oper2 instanceof DSGridCellModel){
			obj2 = ((DSGridCellModel)oper2).getValue();
		}else{
			obj2 = oper2;
		}

		// A null filter cell is placed after non-null ones, as in the regular comparison.
		if (obj1 == null ? obj2 != null : !obj1.equals(obj2)){
			if (obj1 == null || obj2 == null) {
				return (obj1 == null) ? 1 : -1;
			}
			// isColumnAscending negates the default descending text order: obj1 "a" and obj2 "b"
			// give a positive result by default and a negative one when ascending.
			if(isColumnAscending){
				return (-1)*(obj2.toString().compareTo(obj1.toString()));
			}
			return obj2.toString().compareTo(obj1.toString());
		} else{
			// On a tie the sort-column result is negated only when isColumnAscending is set and
			// obj2's text is "1".
			if (String.valueOf(obj2).equals("1") && isColumnAscending) {
				return (-1)*compare(e1,e2);
			}
			return compare(e1,e2);
		}
	}
	
	@Override
	public int compare(Object e1, Object e2) {
		Object obj1 = null ;
		Object obj2 = null;
		Object oper1 = e1,oper2 = e2;
		if (oper1 instanceof List) {
			oper1 = ((List)oper1).get(sortColumnOrder);
			if (oper1 instanceof DSGridCellModel) {
				obj1 = ((DSGridCellModel)oper1).getValue();
			}else{
				obj1 = oper1;
			}
		} else if(oper1 instanceof DSGridCellModel){
			obj1 = ((DSGridCellModel)oper1).getValue();
		} else{
			obj1 = oper1;
		}
		if(oper2 instanceof List){
			oper2 = ((List)oper2).get(sortColumnOrder);
			if (oper2 instanceof DSGridCellModel) {
				obj2 = ((DSGridCellModel)oper2).getValue();
			}else{
				obj2 = oper2;
			}
		}else if(oper2 instanceof DSGridCellModel){
			obj2 = ((DSGridCellModel)oper2).getValue();
		}else{
			obj2 = oper2;
		}

		
		
		if(obj1!=null && obj2!=null){
			if(obj1 instanceof Number) {
				// Subtracting obj1 from obj2 puts larger values first: obj1 3 and obj2 5 give diff
				// 2 and result 1, placing 3 after 5. Only obj1 is type-checked, so both cells of a
				// column must hold Numbers.
				double diff = ((Number)obj2).doubleValue()-((Number)obj1).doubleValue();
				return (diff==0)?0:(diff>0)?1:-1;
			}
			else
			if(obj1 instanceof byte[]) {
				// Byte arrays are compared by their hex text, again obj2 against obj1.
				return BytesUtils.bytesToHexa((byte[])obj2).compareTo(
					   BytesUtils.bytesToHexa((byte[])obj1));
			}
			else
			if(obj1 instanceof Clob) {
				// Clob text compares obj1 against obj2, the reverse operand order of the other
				// branches.
				return StringUtils.getStringFromClob((Clob)obj1).compareTo(
					   StringUtils.getStringFromClob((Clob)obj2));
			}
			else
				return obj2.toString().compareTo(obj1.toString());
		}
		else if(obj1==null && obj2==null) return 0;
		{ if(obj1==null) return 1; else return -1; }
	}
	
	
}
