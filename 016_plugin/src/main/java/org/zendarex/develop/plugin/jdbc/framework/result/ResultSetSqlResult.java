/*
 * Turns a JDBC ResultSet into column labels and row lists held by SqlResult, and keeps the set for
 * later paging. setData reads the labels from the metadata and then calls fetchRows. fetchRows
 * converts each value (CLOB text, Oracle interval and timestamp types) and either reads to the end
 * or, when paging is on, stops after NEXT_FETCH_SIZE rows. doNextFetch appends the next page to
 * the same rows list. fetchRows closes the set only once it is exhausted. Results chained through
 * prev and next links can be closed or checked together.
 */
package org.zendarex.develop.plugin.jdbc.framework.result;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import oracle.jdbc.OracleConnection;

/**
 * 内部にResultSetを保持するもの
 */
public class ResultSetSqlResult extends SqlResult implements IResultSetSqlResult {

	private long	endTimeMillis;
	private long	startTimeMillis;

	/**
	 * 1回のFetchで取得する行数
	 */
	private int	NEXT_FETCH_SIZE	= 100;

	/**
	 * The set read by fetchRows. Every setData overload replaces it, and doNextFetch does nothing
	 * while it is null.
	 */
	private ResultSet resultSet = null;

	/**
	 * NEXT_FETCH_SIZE 以上のデータを段階的に取得。
	 */
	private boolean isEnableNextFetch = false;

	/**
	 * カスク実行後 dropCursorFetchSize 以降のデータの 取得 を破棄させる。
	 */
	private boolean isCursorFetchAndDrop = false;

	/**
	 * カスLoop実行後 dropCursorFetchSize 以降のデータの 取得 を破棄数値
	 */
	private int dropCursorFetchSize = 100;

	/**
	 * <br>
	 * 説明 : カスク実行後 dropCursorFetchSize 以降のデータの取得を破棄する。
	 * 
	 * @param dropCursorFetchSize
	 */
	public void setCursorFetchAndDrop(boolean isPerformance, int dropCursorFetchSize) {
		// When on, rows past dropCursorFetchSize are still read but not stored. Paging is also
		// skipped, so the whole set is read and closed.
		this.isCursorFetchAndDrop = isPerformance;
		this.dropCursorFetchSize = dropCursorFetchSize;
	}

	/**
	 * <br>
	 * 説明 : 段階的に取得する際の1回あたりの取得件数を指定する
	 */
	public void setNextFetchSize(int max) {
		this.NEXT_FETCH_SIZE = max;
	}

	/**
	 * <br>
	 * 説明 : Select系のレコードセットから行、カラム情報を格納
	 * 
	 * @param resultSet
	 */
	@Override
	public void setData(ResultSet resultSet) throws SQLException {
		this.resultSet = resultSet;
		// With no connection, fetchRows skips the Oracle timestamp conversions and leaves those
		// values as the driver returned them.
		this.setData(null, resultSet);
	}

	/**
	 * <br>
	 * 説明 : Select系のレコードセットから行、カラム情報を格納
	 * 
	 * @param resultSet
	 */
	public void setData(Connection connection, ResultSet resultSet) throws SQLException {
		setData(connection,resultSet,false);
	}

	/**
	 * <br>
	 * 説明 : Select系のレコードセットから行、カラム情報を格納
	 * 
	 * @param resultSet
	 * @param skipRows	true:行データを存在するが、行を取得しない。メタデータのセットがしたい場合はtrueで呼び出す。<br>
	 * 					false:行データを取得する。
	 */
	public void setData(Connection connection, ResultSet resultSet, boolean skipRows) throws SQLException {

		this.resultSet = resultSet;
		// 列リスト: columns
		List combineRowsData = new ArrayList();

		// 各行のデータリスト: rows
		List columnsName = null;
		
		if (resultSet != null) {

			java.sql.ResultSetMetaData metaData = null;
			try {
				metaData = resultSet.getMetaData();
			} catch (Exception e) {
				// If the metadata cannot be read, the method returns quietly with columns and rows
				// unchanged.
				return;
			}

			try {

				int columnsCount = metaData.getColumnCount();

				if (metaData != null) {

					for (int idx = 1; idx <= columnsCount; idx++) {
						String columnLabel = metaData.getColumnLabel(idx);
						// A null or empty label falls back to the column name.
						if (columnLabel == null || columnLabel.length() == 0) {
							columnLabel = metaData.getColumnName(idx);
						}
						combineRowsData.add(columnLabel);
					}

					// Columns are set before fetching because fetchRows takes its column count
					// from them.
					super.setColumns(combineRowsData);

					// 行情報を格納
					columnsName = (ArrayList) fetchRows(connection, getColumns().size(), false, skipRows,false);
				}
				
				super.setRows(columnsName);
				

			} catch (SQLException e) {
				if (columnsName != null && columnsName.size() > 0) {
					super.setRows(columnsName);
				}
				throw e;
			}
		}
	}

	/**
	 * <br>
	 * 説明 : Select系のレコードセットから追加的に行、カラム情報を格納
	 */
	public void doNextFetch(Connection connection) throws SQLException {
		doNextFetch(connection,false);
	}
	/**
	 * <br>
	 * 説明 : Select系のレコードセットから追加的に行、カラム情報を格納
	 * 
	 * @param isAllRowsData 全データをリスト(List)で受け取る
	 */
	public void doNextFetch(Connection connection, boolean isAllRowsData) throws SQLException {

		// Needs an earlier setData, since columns must be set before their count can be taken.
		int columnsCount = getColumns().size();


		if (this.resultSet != null) {

			// In append mode, fetchRows adds to the existing rows list, so on failure the rows
			// fetched before the error are already in it.
			try {

				// 行情報を格納
				super.setRows(fetchRows(connection, columnsCount, true, false,isAllRowsData));

			} catch (SQLException e) {
				if (rows.size() > 0) {
					super.setRows(rows);
				}
				throw e;
			}
		}
	}

	/**
	 * 行情報を取得
	 * 
	 * @param connection
	 * @param columnsCount
	 * @param append 取得データを追加するか(false:最初から)
	 * @return
	 * @throws SQLException
	 */
	private List fetchRows(Connection connection, int columnsCount, boolean append, boolean skipRows,boolean isAllRowsData)
			throws SQLException {
		List listData = null;

		// Appending writes into the list held as rows, not into a copy.
		if (append) {
			listData = getRows();
		} else {
			listData = new ArrayList();
		}

		// rowNo restarts at zero on every call, so the page limit counts only the rows read in
		// this call.
		int rowNo = 0;
		boolean isFetchDataEnd = false;
		java.sql.ResultSetMetaData metaData = resultSet.getMetaData();

		while (true) {

			if (!resultSet.next()) {
				isFetchDataEnd = true;
				break;
			}

			rowNo++;
			// With skipRows, the set is read to the end but nothing is stored. The returned list
			// is empty and the set ends up closed.
			if (skipRows)
				continue;

			// Example: with dropCursorFetchSize 100 and 250 rows, rows 1 to 100 are stored and
			// rows 101 to 250 are read and discarded.
			if (isCursorFetchAndDrop && this.dropCursorFetchSize < rowNo)
				continue;

			List rowData = new ArrayList();
			Object obj = null;

			for (int i = 1; i <= columnsCount; i++) {

				try {

					obj = resultSet.getObject(i);

					// Clob values are read again with getObject and turned into text. Oracle
					// interval values become strings through StringUtils.
					if (obj instanceof Clob) {
						obj = org.zendarex.develop.framework.util.StringUtils.getStringFromClob((Clob) resultSet
								.getObject(i));
					} else if (obj instanceof oracle.sql.INTERVALDS) {
						obj = org.zendarex.develop.framework.util.StringUtils.getStringINTERVALDS((oracle.sql.INTERVALDS) obj);
					} else if (obj instanceof oracle.sql.INTERVALYM) {
						obj = org.zendarex.develop.framework.util.StringUtils.getStringINTERVALYM((oracle.sql.INTERVALYM) obj);
					} else if (obj instanceof oracle.sql.TIMESTAMP) {
						//DATETIME 型として設定
						if (connection != null) {
							try {
								// An Oracle TIMESTAMP becomes java.sql.Timestamp. The timezone
								// variants need the connection to convert, and LTZ also uses a
								// Calendar for the default locale. A failed conversion leaves the
								// driver object in the cell.
								obj = ((oracle.sql.TIMESTAMP) obj).timestampValue();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else if (obj instanceof oracle.sql.TIMESTAMPTZ) {
						if (connection != null) {
							try {
								obj = ((oracle.sql.TIMESTAMPTZ) obj).timestampValue(connection);
							} catch (Exception e) {
							}
						}

					} else if (obj instanceof oracle.sql.TIMESTAMPLTZ) {
						if (connection != null) {

							try {
								obj = ((oracle.sql.TIMESTAMPLTZ) obj).timestampValue(connection, Calendar
										.getInstance(Locale.getDefault()));
							} catch (Exception e) {
							}
						}
					} else if (obj instanceof Timestamp && connection != null) {

						// On an Oracle connection, a Timestamp from a DATE column is narrowed to
						// java.sql.Date with the same millisecond value.
						if (connection instanceof OracleConnection
								&& metaData.getColumnTypeName(i).equalsIgnoreCase("DATE")) {
							obj = new java.sql.Date(((Timestamp) obj).getTime());
						}
					}

				} catch (Exception e) {

					// A failing column does not abort the row. Its cell holds the exception
					// message, or a fixed placeholder when the message is null.
					obj = e.getMessage();
					e.printStackTrace();

					if (obj == null)
						obj = "<MalformedInputException>";
				}

				rowData.add(obj);

			}
			listData.add(rowData);
			
			if(!isCursorFetchAndDrop ){
				
				//段階的に処理を行う場合 かつ 1回のFetch取得行数に達した場合
				if( this.isEnableNextFetch && !isAllRowsData && rowNo == NEXT_FETCH_SIZE ){
					break;
				} 
			}
		}

		// 最後まで読み込んだ場合のみクローズする。
		if (isFetchDataEnd) {
			// A set left open after a page break stays readable for the next doNextFetch.
			resultSet.close();
		}
		return listData;
	}

	/**
	 * <br>
	 * 説明 : 実行開始時間を設定
	 */
	public void setStartTime(long startTime) {
		this.startTimeMillis = startTime;
	}

	/**
	 * <br>
	 * 説明 : 実行開始時間を取得
	 */
	public long getStartTime() {
		return this.startTimeMillis;
	}

	/**
	 * <br>
	 * 説明 : 実行終了時間を設定
	 */
	public void setEndTime(long endTime) {
		this.endTimeMillis = endTime;
	}

	/**
	 * <br>
	 * 説明 : 実行終了時間を取得
	 */
	public long getEndTime() {
		return this.endTimeMillis;
	}

	public ResultSet getResultSet() {
		return this.resultSet;
	}

	public void setResultSet(ResultSet rs) {
		this.resultSet = rs;
	}

	public void setEnableNextFetch(boolean enable) {
		this.isEnableNextFetch = enable;
	}

	public boolean isEnableNextFetch() {
		return isEnableNextFetch;
	}

	@Override
	public void close() throws SQLException {
		
		if(this.resultSet != null){
			// Closes only this result's own set. closeAllResult covers the whole chain.
			resultSet.close();
		}

	}

	/**
	 * <br>
	 * 説明 : 全ての結果セットをクローズします
	 * 
	 * @throws SQLException
	 * @see org.zendarex.develop.plugin.jdbc.framework.result.IResultSetSqlResult#closeAllResult()
	 */
	@Override
	public void closeAllResult() throws SQLException{
		
		// 1
		if( this.resultSet != null ){
			this.resultSet.close();
		}
		
		// 2
		ResultSetSqlResult headSqlResult = this;
		// Walks prev links back to the head while each one is a ResultSetSqlResult. A plain
		// SqlResult stops the walk.
		while( headSqlResult.getPrevSqlResult() instanceof ResultSetSqlResult ){
			headSqlResult = (ResultSetSqlResult) headSqlResult.getPrevSqlResult();
		}
		
		//3
		for( Object nowSqlResult = headSqlResult; nowSqlResult instanceof ResultSetSqlResult;
				nowSqlResult = ((ResultSetSqlResult) nowSqlResult).getNextSqlResult() ){
			// Example: called on B in a chain A, B, C, this closes B first, then A, B and C in
			// order. Under JDBC, closing an already closed ResultSet has no effect, and null sets
			// are skipped.
			ResultSet nowResultSet = ((ResultSetSqlResult) nowSqlResult).getResultSet();
			if( nowResultSet != null ){
				nowResultSet.close();
			}
		}
	}

	/**
	 * <br>
	 * 説明 : 出力結果が全てクローズ済みかを返す
	 * 
	 * @throws SQLException
	 * @see org.zendarex.develop.plugin.jdbc.framework.result.IResultSetSqlResult#isAllResultSetClosed()
	 */
	@Override
	public boolean isAllResultSetClosed() throws SQLException{
		
		// 出力結果クローズフラグ
		boolean isAllOutResultClosed = true;
		ResultSet targetResultSet = null;
		
		// 出力結果の先頭までたどる
		ResultSetSqlResult nowSqlResult = this;
		// Walks to the head of the chain, then forward. A null set counts as closed, and the first
		// open set ends the search with false.
		while( nowSqlResult.getPrevSqlResult() != null ){
			nowSqlResult = (ResultSetSqlResult) nowSqlResult.getPrevSqlResult();
		}
		
		do{
			targetResultSet = nowSqlResult.getResultSet();
			
			// クローズされていない結果セットがあれば false
			if( targetResultSet !=null && !targetResultSet.isClosed() ){
				isAllOutResultClosed = false;
				break;
			}
		
			nowSqlResult = (ResultSetSqlResult) nowSqlResult.getNextSqlResult();
			
		} while( nowSqlResult!= null );
		return isAllOutResultClosed;
	}
}
