/*
 * Serializable value object describing one saved connection entry that is dragged between the
 * connection settings view and the browser view. ConnectionInfoTransfer moves arrays of it as
 * Java-serialized bytes, so only these fields travel. The constants give the drag match key, the
 * names of the dragged columns, and row, element and value separators chosen to be unlike ordinary
 * text.
 */
package org.zendarex.develop.plugin.info;

import java.io.Serializable;

public class ConnectionInfoDND implements Serializable {
	
	//RDB연결설정 뷰와 브라우저 뷰간 Drag enable 구분값 (DND 드래그 속성 값)
	public static final String MATCH_KEY = "CONNECTIONINFO_DND";
	//RDB Drag&Drop 컬럼 구분
	public static final String CONN_NAME = "CONNNAME";
	public static final String ADDRESS = "ADDRESS";
	public static final String PORT = "PORT";
	public static final String DATABASE = "DATABASE";
	public static final String USER = "USER";
	public static final String LATEST_CONN = "LATEST_CONN";
	public static final String PARTNO = "PARTNO";
	public static final String ALTER_SERVER = "ALTER_SERVER";
	public static final String ALTER_PORT = "ALTER_PORT";
	public static final String COLOR_IX = "COLOR_IX";
	//RowKey, ElementKey, ElementValueKey
	//일반 문자열이 아닌, 특수문자 값으로 한다.
	public static final String KEY_ROW = ":\\:";
	public static final String KEY_ELEMENT = ":/:";
	public static final String KEY_VALUE = ":=:";
	
	/**
	 * A stored identity number, -1 unless set by the int constructor or setHashCode. It is a plain
	 * field and does not replace Object.hashCode.
	 */
	private int hashCode = -1;
	private String connName = null;
	private String address = null;
	private int port = 0;
	private String database = null;
	private String user = null;
	private boolean alternate = false;
	// partNo는 0보다 같거나 큰 값이 유효하다. -1의 경우 Partition이 아니라는 의미.
	private int partNo = -1; //-1인경우 파티션이 아닌 서버 연결.
	//alternateServer는 null이면 기본서버를 의미한다. 그렇지 않으면 HADR용 보조 서버를 저장한다.
	private String alternateServer = null;
	private int alternatePort = 0;
	
	/**
	 * Defaults to -1 until setColorIx is called; role stays null until set.
	 */
	private int colorIx = -1;
	private String role = null;
	private int kindofDB = 1; //1이면 DB2
	
	/**
	 * Only set and read through its accessors; it defaults to 0.
	 */
	private int prevIndex;
	
	public ConnectionInfoDND() {}
	public ConnectionInfoDND(int hashCode) {
		this.hashCode = hashCode;
	}
	
	public int getHashCode() {
		return hashCode;
	}
	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}
	public String getConnName() {
		return connName;
	}
	public void setConnName(String connName) {
		this.connName = connName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String database) {
		this.database = database;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public int getPartNo() {
		return partNo;
	}
	public void setPartNo(int partNo) {
		this.partNo = partNo;
	}
	public boolean isHADR() {
		// HADR is derived rather than stored: it is true exactly when an alternate server name is
		// set, and alternatePort plays no part.
		return (alternateServer == null) ? false : true;
	}
	public String getAlternateServer() {
		return alternateServer;
	}
	public void setAlternateServer(String alternateServer) {
		this.alternateServer = alternateServer;
	}
	public int getAlternatePort() {
		return alternatePort;
	}
	public void setAlternatePort(int alternatePort) {
		this.alternatePort = alternatePort;
	}
	
	public int getColorIx() {
		return colorIx;
	}
	public void setColorIx(int colorIx) {
		this.colorIx = colorIx;
	}
	
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	
	public int getKindofDB() {
		return kindofDB;
	}
	public void setKindofDB(int kindofDB) {
		this.kindofDB = kindofDB;
	}
	
	public boolean isAlternate() {
		return alternate;
	}
	public void setalternate(boolean alternate) {
		this.alternate = alternate;
	}
	
	public int getPrevIndex() {
		return this.prevIndex;
	}
	public void setPrevIndex(int prevIndex) {
		this.prevIndex = prevIndex;
	}
}
