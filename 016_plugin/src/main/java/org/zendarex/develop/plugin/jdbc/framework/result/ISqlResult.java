package org.zendarex.develop.plugin.jdbc.framework.result;

import java.util.List;

/**
 * Select結果を保持するもの
 */
public interface ISqlResult {

	/**
	 * Each row is a List of cell values in column order.
	 */
	public abstract List getRows();

	public abstract List getColumns();

	/**
	 * <br>
	 * 説明 : カラム名からインデックスを取得する
	 * 
	 * @param column
	 * @return
	 */
	public abstract int getColumnIndex(String column);

	/**
	 * <br>
	 * 説明 : 前のSqlResultを返す
	 * 
	 * @return
	 */
	public abstract SqlResult getPrevSqlResult();

	/**
	 * <br>
	 * 説明 : 次に実行されたSqlResultを返す
	 * 
	 * @return
	 */
	public abstract SqlResult getNextSqlResult();

	/**
	 * Never null; empty when no columns are set.
	 */
	public abstract String[] getColumnsArray();

}
