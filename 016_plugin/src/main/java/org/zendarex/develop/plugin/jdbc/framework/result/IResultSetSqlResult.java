package org.zendarex.develop.plugin.jdbc.framework.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 内部にResultSetを保持するもの
 */
public interface IResultSetSqlResult extends IResult, ISqlResult {
	
	
	/**
	 * <br>
	 * 説明 :
	 * 
	 * @param resultSet
	 */
	public abstract void setData(ResultSet resultSet) throws SQLException ;
	
	/**
	 * <br>
	 * 説明 : ResultSetのクローズ
	 */
	public abstract void close() throws SQLException;
	
	/**
	 * <br>
	 * 説明 : 出力結果が全てクローズ済みかどうか
	 */
	public abstract boolean isAllResultSetClosed() throws SQLException;

	/**
	 * <br>
	 * 説明 : 全ての結果セットをクローズします
	 * 
	 */
	public abstract void closeAllResult() throws SQLException;

}
