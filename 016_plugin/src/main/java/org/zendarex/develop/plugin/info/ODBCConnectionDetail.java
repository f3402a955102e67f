/*
 * Opens a JDBC connection to a file through JdbcOdbcConnector, either as a spreadsheet or as
 * text/CSV, and records the file's table names in a map from short name to full name.
 * createConnection stores the path, opens the connection and then calls makeTableList, so the map
 * matches the connection just opened. checkOut and checkIn use this object's monitor and the
 * isUsable flag as an exclusive hold: one caller checks out and the others wait until checkIn.
 * close rolls back and then closes the connection.
 */
package org.zendarex.develop.plugin.info;

import java.sql.SQLException;
import java.util.LinkedHashMap;

import org.zendarex.develop.framework.net.connectors.JdbcOdbcConnector;

public class ODBCConnectionDetail extends ConnectionDetail {
	
	/**
	 * Mode values for createConnection. Any other value opens nothing and leaves the connection
	 * field as it was.
	 */
	public final static int CHECKMODE_EXCEL = 0;
	public final static int CHECKMODE_TEXTCSV = 1;
	
	private String filePath = null;
	private java.sql.Connection connection = null;
	private LinkedHashMap<String,String> sheetTabList = null;	
	/**
	 * Starts true, so the first checkOut proceeds without waiting.
	 */
	protected boolean isUsable = true;
	
	public ODBCConnectionDetail() {
		
	}
	
	public void createConnection(String path, int mode) throws SQLException {
   
    	// A null or empty path leaves every field untouched.
    	if (path != null && path.length() > 0) {
    		this.filePath = path;
    		JdbcOdbcConnector connetor = new JdbcOdbcConnector();
    		if ( mode == CHECKMODE_EXCEL) {
    			// Each mode tries the connector with false first and retries with true on any
    			// exception. Only a failure of the retry reaches the caller.
    			try {
	    			connection = connetor.getConnection(path,false);	    		
	    		} catch(Exception e) {	    			
	    			connection = connetor.getConnection(path,true);
	    		}
    		} else if ( mode == CHECKMODE_TEXTCSV) {
    			try {
	    			connection = connetor.getTextCsvConnection(path,false);	    		
	    		} catch(Exception e) {	    			
	    			connection = connetor.getTextCsvConnection(path,true);
	    		}
    		}
    		makeTableList();
    	}
    }
	
	@Override
	public boolean isUsable() {
		return this.isUsable;
	}
	
	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	/**
	 * @return the connection
	 */
	@Override
	public java.sql.Connection getConnection() {
		return connection;
	}
	/**
	 * @param connection the connection to set
	 */
	@Override
	public void setConnection(java.sql.Connection connection) {
		this.connection = connection;
	}
	/**
	 * @return the sheetTabList
	 */
	public LinkedHashMap<String,String> getSheetTabList() {
		return sheetTabList;
	}
	
	public void makeTableList() { 
    	
    	java.sql.ResultSet result = null;
    	
    	// With no connection, the previous sheetTabList is kept.
    	if (this.connection != null) {    		
	
	    	try {
	    	    
	    	    java.sql.DatabaseMetaData meta = this.connection.getMetaData();
		        // The "%" pattern matches every table name, with no catalog, schema or type
		        // filter.
		        result = meta.getTables(null, null, "%", null);
		        							
				if (result != null) {
					
					// Each call replaces the old map with a fresh one. If getTables or next fails
					// part way, the map holds only the names read so far.
					sheetTabList = new LinkedHashMap<String,String>();
					String tabName = null;
					String tabShortName = null;
					int index = 0;
					while (result.next()) {
						tabName = result.getString("TABLE_NAME");						
						// 最後の ' より後ろを取り除く
						index = tabName.lastIndexOf("'");
						if(index>-1) tabName = tabName.substring(0,index+1);			
						tabShortName = tabName.replaceAll("'", "");
						// '$'が入っていたら取り除く
						if(tabShortName.lastIndexOf("$")>-1) tabShortName = tabShortName.substring(0,tabShortName.lastIndexOf("$"));
						// A repeated short name overwrites the earlier full name but keeps its
						// original position in the map.
						sheetTabList.put(tabShortName, tabName);						
					}
					
				}
	    	} catch(java.sql.SQLException e) {
	    		e.printStackTrace();
	    	} finally {
	    		try {
	    			if (result != null) {
	    				result.close();
	    			}
	    		} catch(java.sql.SQLException e) {
	    			e.printStackTrace();
	    		}
	    	}
    	}
    }
	
	// ---------------------------------------------------
	//						処理状態 (checkIn/checkOut)
	// ---------------------------------------------------
	@Override
	public synchronized void checkIn() {
    	this.isUsable = true;
    	try {
    		notifyAll();
    	} catch(Exception e) {	    		
    		e.printStackTrace();
    	}    	
	}
	@Override
	public synchronized void checkOut() {
		// Loops instead of waiting once, because notifyAll wakes every waiter and only the first
		// to get the monitor back finds isUsable true. An interrupt is printed and the wait
		// resumes.
		while (!this.isUsable) {
			try {				
				wait();
			} catch ( InterruptedException e ) {
				e.printStackTrace();
		    }
		}
		
		this.isUsable = false;
	}
	
	@Override
	public void close() {
						
		if (this.connection != null) {
			try {
				// Rolling back before closing discards uncommitted work explicitly. Exceptions
				// from either step are ignored.
				connection.rollback();				
			} catch (Exception e) {
			}
			try {
				connection.close();
			} catch (Exception e) {
			}	
		}
	}
}
