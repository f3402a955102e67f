/*
 * Adds DB2-only state to ConnectionDetail. createConnection sets connectedToZOS and failOver after
 * connecting. The SQL id, schema, degree, optimizer level and isolation level are plain values
 * that callers record through the setters.
 */
package org.zendarex.develop.plugin.info;

/**
 * 수행중인 커넥션 정보를 유지함.
 *
 */
public class ConnectionDetailDB2 extends ConnectionDetail {
	
	//DB2 전용 Connection정보
	
	private boolean connectedToZOS = false; //z/OS 접속 여부
	private boolean failOver = false; //failOver접속이면 true
	
	//connection에 대해 설정된 속성들을 저장한다.
	protected String sqlId = null;
	protected String schema = null;
	protected String degree = null;
	/**
	 * The optimizer level starts at 5 until setOptimizerLevel changes it; sqlId, schema, degree
	 * and isoLevel start null.
	 */
	protected int optLevel = 5;
	protected String isoLevel = null;
	
	public ConnectionDetailDB2() {}
	
	public void setConnectedToZOS(boolean isConnectedToZOS) {
		this.connectedToZOS = isConnectedToZOS;
	}
	
	public boolean isConnectedToZOS() {
		return connectedToZOS;
	}
	
	public void setFailOver(boolean isFailOver) {
		this.failOver = isFailOver;
	}
	
	public boolean isFaileover() {
		return failOver;
	}
	
	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}
	
	public String getSqlId() {
		return sqlId;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getDegree() {
		return degree;
	}
	
	public void setOptimizerLevel(int level) {
		this.optLevel = level;
	}
	
	public int getOptimizerLevel() {
		return optLevel;
	}
	
	public void setSchema(String schema) {
		this.schema = schema;
	}
	
	public String getSchema() {
		return schema;
	}
	
	public void setIsolationLevel(String isolation) {
		this.isoLevel = isolation;
	}
	
	public String getIsolationLevel() {
		return isoLevel;
	}
}
