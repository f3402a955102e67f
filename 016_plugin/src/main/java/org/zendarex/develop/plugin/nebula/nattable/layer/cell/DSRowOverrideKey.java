/*
 * Supplies row ids for row label overrides. When column indexes are set and the row object is a
 * List, the id is the hash code of the chosen columns' values joined by "/", so rows with equal
 * values in those columns share an id and thus the same labels. Otherwise the id is a
 * RowValueOverrideKey wrapping the whole row object. setColumnIndexes only affects ids built
 * afterwards, and the key's equals reads the current indexes each time it runs.
 */
package org.zendarex.develop.plugin.nebula.nattable.layer.cell;

import java.io.Serializable;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IRowIdAccessor;

/**
 * 這一層是通用的類別，有需要時自行客製
 * @param <T>
 */
public class DSRowOverrideKey<T> implements IRowIdAccessor<T> {

	/**
	 * Null means no column selection, so ids fall back to key objects wrapping the whole row.
	 */
	private List<Integer> columnIndexes = null;
	
    @Override
    public Serializable getRowId(T rowObject) {
    	RowValueOverrideKey rowValueOverrideKey = new RowValueOverrideKey(rowObject);
    	// Null here means the row is not a List or no columns are chosen.
    	Integer columnData = rowValueOverrideKey.getRowId();
    	
    	if(columnData != null) return columnData;
    	return rowValueOverrideKey;
    }
    
    public void setColumnIndexes(List<Integer> columnIndexes)
	{
		this.columnIndexes = columnIndexes;
	}
    
    /**
     * Inner class, so getRowId and equals read the outer columnIndexes at the moment they run.
     */
    class RowValueOverrideKey implements Serializable 
    {

        private static final long serialVersionUID = 1L;

        T rowObject;

        RowValueOverrideKey(T rowObject) 
        {
            this.rowObject = rowObject;
        }
        
        /**
         * 異動為取用指定欄位產生出來的字串實體為
         * @return
         */
        public Integer getRowId()
        {
        	Integer returnData = null;
        	
        	// Each index must be within the row list's size. Otherwise get throws. A null value
        	// is written as "null".
        	if((rowObject instanceof List) && (columnIndexes != null))
        	{
        		@SuppressWarnings("rawtypes")
				List list = ((List)rowObject);
        		StringBuffer rk = new StringBuffer();
        		for(int i = 0 ; i < columnIndexes.size() ; i++)
        		{
        			if(i != 0) rk.append("/");
        			Object object = list.get(columnIndexes.get(i));
        			// Numbers are written through doubleValue, so Integer 3 and Double 3.0 both
        			// give "3.0"; e.g. indexes [0, 2] on row ["A", x, 3] build "A/3.0".
        			if(object instanceof Number) rk.append(String.valueOf(((Number)object).doubleValue()));
        			else rk.append(String.valueOf(object));
        		}
        		// Only the string's hashCode is kept, so two different strings with the same hash
        		// code yield the same id.
        		returnData = rk.toString().hashCode();
        	}
        	
        	
        	return returnData;
        }

        /**
         * 異動為指定欄位比對
         * @param obj
         * @return
         */
        public boolean equals(Object obj) 
        {
            if (this == obj) return true;
            if (obj == null) return false;
            if (this.getClass() != obj.getClass())
                return false;
            
            RowValueOverrideKey other = (RowValueOverrideKey) obj;
            
            if (this.rowObject == null) 
            {
                if (other.rowObject != null) 
                {
                    return false;
                }
            } 
            else {
            	if (columnIndexes == null) 
                {
                	if (!this.rowObject.equals(other.rowObject)) 
                    {
                        return false;
                    }
                } 
                else {
                	boolean isEqualsEnable = true;
                	
                	// If either row is not a List, no column is compared and the keys count as
                	// equal.
                	if((this.rowObject instanceof List) && (other.rowObject instanceof List))
                	{
                		
                		@SuppressWarnings("rawtypes")
        				List thisList = ((List)this.rowObject);
        				@SuppressWarnings("rawtypes")
        				List otherList = ((List)other.rowObject);
        				for(int i = 0 ; i < columnIndexes.size() ; i++)
        				{
        					int index = columnIndexes.get(i);
        					// Columns are compared in the order of columnIndexes and the loop
        					// stops at the first unequal value.
        					if(!thisList.get(index).equals(otherList.get(index)))
        					{
        						isEqualsEnable = false;
        						break;
        					}
        				}
                	}
                	
                	return isEqualsEnable;
                }
            }

            return true;
        }

        /**
         * 異動為指定欄位哈希碼
         * @return
         */
        public int hashCode() 
        {
            final int prime = 31;
            final int result = 1;
            // Gives 31 plus the whole row object's hashCode, or 31 for a null row; columnIndexes
            // plays no part.
            return prime * result
                    + ((this.rowObject == null) ? 0 : this.rowObject.hashCode());
        }

        public String getComposite() 
        {
            // Calls toString on the row object, so a null row throws NullPointerException here.
            return this.rowObject.toString();
        }
    }
}
