/*
 * Extends Result with column names, rows (each a list of cell values), and prev and next links
 * that chain the results of successive executions. setData with a list of LinkedHashMap records
 * takes the column names from the first record's keys and turns each record's values into a row,
 * optionally appending to earlier rows and data. setData with any other value drops the columns
 * and rows and stores the value through Result.
 */
package org.zendarex.develop.plugin.jdbc.framework.result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Select結果を保持するもの
 */
public class SqlResult extends Result implements IResult, ISqlResult {

	private static final long	serialVersionUID	= 8811225326547248446L;

    public SqlResult() {
        super();
    }

    /**
     * カラムリスト
     */
    protected List columns = null;
    
    /**
     * 行情報リスト
     */
    protected List rows = null;
    
    /**
     * 前に実行されたSqlResult
     */
    protected SqlResult prevSqlResult = null;
    
    /**
     * 次に実行されたSqlResult
     */
    protected SqlResult nextSqlResult = null;
    
    /**
     * 前の結果を返す<br>
     * 説明 : 
     * @return 
     */
    @Override
    public SqlResult getPrevSqlResult() {
        return prevSqlResult;
    }

    /**
     * 前の実行結果を設定するためのメソッド<br>
     * 説明 : 
     * @param prevSqlResult 
     */
    public void setPrevSqlResult(SqlResult prevSqlResult) {
        this.prevSqlResult = prevSqlResult;
    }

    /**
     * 次の結果を返す<br>
     * 説明 : 
     * @return 
     */
    @Override
    public SqlResult getNextSqlResult() {
        return nextSqlResult;
    }

    /**
     * 次の実行結果を設定するためのメソッド<br>
     * 説明 : 
     * @param nextSqlResult 
     */
    public void setNextSqlResult(SqlResult nextSqlResult) {
        this.nextSqlResult = nextSqlResult;
    }
    
   
    /**
     * 各行のデータを返す<br>
     * @return
     */
	@Override
	public List getRows() {
		return rows;
	}

    /**
     * 実行情報列リストを取得<br>
     * @return
     */
	@Override
	public List getColumns() {
		return columns;
	}
	
	/**
	 * <br>
	 * 説明 : カラム名の文字列配列を返す
	 */
	@Override
	public String[] getColumnsArray() {
		
		String[] filds = null;		
	
		// Each column must be a String. With no columns, an empty array is returned rather than
		// null.
		if(columns !=null){
			 filds = new String[columns.size()];
			for(int i = 0 ; i < columns.size() ; i++){
				filds[i] = (String)columns.get(i);
			}			
			
		}else{
			filds = new String[0];
		}
		return filds;
	}
	
	/**
	 * <br>
	 * 説明 : カラム名からインデックスを取得する
	 * @param column
	 * @return
	 */
	@Override
	public int getColumnIndex(String column){
		
		int index = -1;
		
		if(columns != null && columns.size() > 0){
		
			String name = null;
			int i = 0;
			for (Iterator iter = columns.iterator(); iter.hasNext();) {
				name = (String) iter.next();
				// Matching ignores case and returns the first hit. Example: with columns ID and
				// NAME, a lookup of name gives 1. No columns, no match or a null argument give -1.
				if (name.equalsIgnoreCase(column)) {
					index = i;
					break;
				}
				i++;
			}
		}
		return index;
	}

	/**
	 * Setter for rows.
	 * @param rows The rows to set.
	 */
	public void setRows(List rows) {
		this.rows = rows;
	}

	/**
	 * Setter for columns.
	 * @param columns The columns to set.
	 */
	public void setColumns(List columns) {
		this.columns = columns;
	}

	@Override
	public void setData(Object value) {
		
		// A List is treated as records and never clears the columns.
		if( value instanceof List ){
			setData((List)value, false);
		} else {
		
			// rows のレセットクリア
			if( this.rows != null ){
				// The lists are cleared in place, so any list returned earlier by getRows or
				// getColumns is emptied as well before the fields are dropped.
				this.rows.clear();
			}
			// columns のレセットクリア
			if( this.columns != null ){
				this.columns.clear();
			}
			this.rows = null;
			this.columns = null;
			// An Exception value goes to the exception field, and any other value to data.
			super.setData(value);
		}

	}
	
	/**
	 * <br>
	 * 説明 : リストのデータを格納する。append が true の場合は既存のデータに追加する <br>
	 * 
	 * @param value
	 */
	public void setData( List value, boolean append) {
		
		if( value != null ){
			// 指定された格納する値がListタイプの場合
			if( value instanceof List ){
				// 処理結果(結果データのList)
				List listResult = (List) value;
						
				if( listResult.size() >= 0 ){
					
					// Columnsに項目名をセット
					initColumns(listResult);
					// Columns are built only when empty, so a later call keeps the first call's
					// names even when not appending. Rows are cleared unless appending.
					resetRows(listResult,append);

					// 各行のデータ(listResult)から rowsを作成
					for( Iterator iterator = listResult.iterator(); iterator.hasNext() ;){
						// Each element must be a LinkedHashMap. Its values, in insertion order,
						// form one row, so cells line up with the columns only when every record
						// has the same keys in the same order.
						LinkedHashMap hashMapData = (LinkedHashMap)iterator.next();  
						rows.add(new ArrayList(hashMapData.values()));
					}				
				}
				
				if( append ){
					// 過去の処理結果のリストにマージ
					Object dataObject = super.getData();
					if( dataObject != null ){
						
						List existingResultList = (List)dataObject;
						// Appending adds the new records to the existing data list itself and then
						// stores that list again. Example: data m1, m2 appended with m3 gives data
						// m1, m2, m3 and three rows.
						existingResultList.addAll(listResult);
						super.setData(existingResultList);
						
					} else {
						super.setData(listResult);
					}
				} else {
					super.setData(listResult);
				}
			
			// 指定された格納する値がその他タイプの場合
			} else {
				super.setData(value);	
			}
		}
	}

	@Override
	public void setException(Exception exception) {
		super.setException(exception);
	}
	

	/**
	 * 行情報を初期化し、必要に応じて容量を確保します
	 * @param columnsList
	 */
	private void resetRows(List columnsList, boolean append) {
		// A new list is sized to the record count. An existing list is kept and, unless appending,
		// cleared.
		if( rows == null ){
			// レコード数分の容量を確保
			rows = new ArrayList(columnsList.size());
		} else if( !append ) {
			rows.clear();
		}
	}
	
	private void initColumns(List resultList){
		
		if( columns == null || columns.size() <= 0 ){
			// 各レコードのカラムを設定
			if(columns == null) columns = new ArrayList();
			// An empty record list leaves columns as an empty list, so the next call fills them.
			if( resultList.size() > 0 ){
				
				//値が存在する場合のみカラム情報を取得
				for( Iterator iterator = ((LinkedHashMap)resultList.get(0)).keySet().iterator() ; iterator.hasNext() ; ){
					columns.add(iterator.next());
				}
			}
		}
	}		

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy is shallow: the clone shares the columns and rows lists and the prev and next
		// links with the original.
		return super.clone();
	}

}
