/*
 * Holds the schema and isolation-level strings recorded for a kind-6 connection made by
 * ConnectionDetail; both stay null until their setters run.
 */
package org.zendarex.develop.plugin.info;

/**
 * POSTGRESQL 추가 정보 형식
 *
 */
public class ConnectionDetailPOSTGRES extends ConnectionDetail {
	
	//	connection에 대해 설정된 속성들을 저장한다.
	protected String schema = null;
	protected String isoLevel = null;
	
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
