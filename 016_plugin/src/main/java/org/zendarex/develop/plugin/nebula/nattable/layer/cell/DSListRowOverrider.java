/*
 * Adds config labels to whole rows by row id, so labels follow the row object rather than a fixed
 * position. Labels are stored in the AbstractOverrider map under the id the row id accessor
 * returns; the add and remove methods take either a row index, resolved through
 * getOriginRowObject, or an id directly. accumulateConfigLabels looks up the id of the object at
 * the displayed row, so every cell of that row receives the same labels.
 */
package org.zendarex.develop.plugin.nebula.nattable.layer.cell;

import java.io.Serializable;
import java.util.List;

import org.zendarex.develop.plugin.nebula.nattable.data.DSListDataProvider;
import org.eclipse.nebula.widgets.nattable.data.IRowIdAccessor;
import org.eclipse.nebula.widgets.nattable.layer.LabelStack;
import org.eclipse.nebula.widgets.nattable.layer.cell.AbstractOverrider;
import org.eclipse.nebula.widgets.nattable.util.ArrayUtil;

public class DSListRowOverrider<T> extends AbstractOverrider {

	private DSListDataProvider<T> dataProvider;
	private IRowIdAccessor<T> rowIdAccessor;
	
	public DSListRowOverrider(DSListDataProvider<T> dataProvider, IRowIdAccessor<T> rowIdAccessor)
	{
		this.dataProvider = dataProvider;
		this.rowIdAccessor = rowIdAccessor;
	}
	
	@Override
	public void accumulateConfigLabels(LabelStack configLabels, int columnPosition, int rowPosition) 
	{
		// Rows are fetched here with getRowObject, whereas the index-based methods below use
		// getOriginRowObject.
		Object rowObject = dataProvider.getRowObject(rowPosition);
		
		List<String> cellOverrides = getOverrides(rowIdAccessor.getRowId((T)rowObject));
		// A row with no registered labels gets null back and adds none.
		if (cellOverrides == null) {
			return;
		}
		for (String configLabel : cellOverrides) {
			configLabels.addLabel(configLabel);
		}
	}
	
	/**
	 * 取得指定 row 的 id
	 * @param index
	 * @return
	 */
	public Serializable getRowIdAt(int index)
	{
		return rowIdAccessor.getRowId(dataProvider.getOriginRowObject(index));
	}
	
    /**
     * 增加指定的 row 樣式
     * @param index
     * @param labels
     */
    public void addRowOverrides(int index, String... labels) 
    {
        registerOverrides(rowIdAccessor.getRowId(dataProvider.getOriginRowObject(index)), labels);
    }
    
    /**
     * 增加指定的 row id 樣式
     * @param rowId
     * @param labels
     */
    public void addOverrides(Serializable rowId, String... labels) 
    {
        registerOverrides(rowId, labels);
    }

    /**
     * 移除指定的 row 樣式
     * @param index
     * @param labels
     */
    public void removeRowOverrides(int index, String... labels) 
    {
    	// Removal works on the list getOverrides returns for the id; an id with no registration is
    	// skipped, and labels not in the list are ignored.
    	List<String> overrides = getOverrides(rowIdAccessor.getRowId(dataProvider.getOriginRowObject(index)));
        if (overrides != null) 
        	overrides.removeAll(ArrayUtil.asList(labels));
    }
    
    /**
     * 移除指定的 row id 樣式
     * @param rowId
     * @param labels
     */
    public void removeOverrides(Serializable rowId, String... labels) 
    {
    	List<String> overrides = getOverrides(rowId);
        if (overrides != null) 
        	overrides.removeAll(ArrayUtil.asList(labels));
    }
}
