package org.zendarex.develop.plugin.info;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;

//ODBC접속을 각각 나타내기 위한 인터페이스이다.
public interface IODBCConnectionInfo{
	//ODBC Connection정보로서 초기화 생성자.
	public void createConnection(String dbName) throws SQLException;
	/**
	 * True when no caller holds the connection through checkOut.
	 */
	public boolean isUsable();
	public String getFilePath();
	public LinkedHashMap<String, String> getSheetTabList();
	//테이블 목록을 처음 한번 만드는 메서드.
	public void makeTableList();
	public Connection getConnection();
	
	/**
	 * Use as a pair: checkOut before work and checkIn afterwards, or other waiters block.
	 */
	public void checkIn();
	public void checkOut();
	public void close();
}
