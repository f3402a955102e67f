/*
 * Keeps one current ODBCConnectionDetail and reopens it when a different file path is requested or
 * its connection has been closed. Every detail created is also stored in connectionMap, keyed by
 * its Connection. This lets checkIn, checkOut, isUsable and resetConnection find the detail that
 * owns a given connection and delegate to it.
 */
package org.zendarex.develop.plugin.info;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/*
 * ファイルパス別にConnectionを管理
 */
public class ODBCConnectionInfo_old extends ConnectionDetail {
	
	/**
	 * Raw map from Connection to the detail that opened it. Values are cast to IODBCConnectionInfo
	 * when read.
	 */
	protected HashMap connectionMap = new HashMap();
	protected ODBCConnectionDetail odbcConnectionDetail = null;
	
	public ODBCConnectionInfo_old() {
		
	}
	
	public ODBCConnectionDetail getConnection(String path, int mode) throws SQLException {
		
		if (this.odbcConnectionDetail == null) {
			// 新規Connectionのとき
			this.odbcConnectionDetail = new ODBCConnectionDetail();
			this.odbcConnectionDetail.createConnection(path,mode);
			// If createConnection got an empty path, its connection is null and the detail is
			// stored under the null key.
			this.connectionMap.put(this.odbcConnectionDetail.getConnection(),this.odbcConnectionDetail);
		} else {
			// 既に取得し、取得したパスと異なる場合は Connectionを再作成
			if (this.odbcConnectionDetail != null 
					&& this.odbcConnectionDetail.getFilePath() != null 
					&& (!this.odbcConnectionDetail.getFilePath().equals(path) 
							|| this.odbcConnectionDetail.getConnection() != null && this.odbcConnectionDetail.getConnection().isClosed() ) ) {				
				// 既存の connection を一度クローズ
				this.resetConnection(this.odbcConnectionDetail.getConnection());
				this.odbcConnectionDetail = null;
				// 新しいパスにて ConnectionDetail を作成
				this.getConnection(path,mode);
			}
		}	
		return this.odbcConnectionDetail;
	}
	
	public void resetConnection(Connection conn) {
		// A connection not found in the map is left open and untouched.
		if (conn != null) {
			// MAPから一度削除
			IODBCConnectionInfo targetConnDetail = (IODBCConnectionInfo)(this.connectionMap.get(conn));
			if (targetConnDetail != null) {
				this.connectionMap.remove(conn);
				if (targetConnDetail != null) {
					targetConnDetail.close(); // 内部的に rollback 、connection.close()
				} else {
					try {
						conn.rollback();
						conn.close();
					} catch (SQLException s) {
					}
				}
			}
		}
	}
	
	public void checkOut(Connection conn) {
		
		// An unknown connection is only reported on standard error. For a known one, the call may
		// block inside the detail until it is checked in.
		IODBCConnectionInfo targetConnInfo = (IODBCConnectionInfo)(this.connectionMap.get(conn));
		if (targetConnInfo != null) {
			targetConnInfo.checkOut();
		} else {
			System.err.println("Connection checkOut : connDetail is null.");
		}
		
	}
	
	public void checkIn(Connection conn) {
		
		IODBCConnectionInfo targetConnInfo = (IODBCConnectionInfo)(this.connectionMap.get(conn));
		if (targetConnInfo != null) {
			targetConnInfo.checkIn();
		} else {
			System.err.println("Connection checkIn : connDetail is null.");
		}
	}
	
	public boolean isUsable(Connection conn) {
		// Returns false for a connection that is not in the map.
		boolean usable = false;
		IODBCConnectionInfo targetConnInfo = (IODBCConnectionInfo)(this.connectionMap.get(conn));
		if (targetConnInfo != null) {
			usable = targetConnInfo.isUsable();
		}
		return usable;
	}
}
