/*
 * Opens a JDBC connection for one of several DBMS kinds and wraps it with what the database
 * reports about itself. The work is done by the static createConnection(url, Properties, isType2).
 * The user/password overload and the per-DBMS factories only put a KINDOFDB code and driver
 * options into the properties, then delegate to it. It picks the subclass and connector from that
 * code, turns auto-commit off, caches product name, versions and URL from DatabaseMetaData, and
 * runs DB2-only checks. Threads then share one instance by pairing checkOut with checkIn, and
 * close rolls back before closing.
 */
package org.zendarex.develop.plugin.info;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapSession;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

import org.zendarex.develop.framework.net.connectors.DB2JdbcConnector;
import org.zendarex.develop.framework.net.connectors.JdbcConnector;
import org.zendarex.develop.framework.net.connectors.MSSQLJdbcConnector;
import org.zendarex.develop.framework.net.connectors.MariaDBJdbcConnector;
import org.zendarex.develop.framework.net.connectors.MySQLJdbcConnector;
import org.zendarex.develop.framework.net.connectors.ORACLEJdbcConnector;
import org.zendarex.develop.framework.net.connectors.PostgresJdbcConnector;
import org.zendarex.develop.framework.net.connectors.TiberoJdbcConnector;

/**
 * 수행중인 커넥션 정보를 유지함.
 *
 */
public class ConnectionDetail {
	
	/**
	 * DBMS kind code taken from KINDOFDB: 1 DB2, 3 Oracle, 4 MySQL, 5 MariaDB, 6 PostgreSQL, 7
	 * MSSQL, 8 Tibero; Type2 connections keep 1.
	 */
	protected int kindOfDB = 1;
	
	protected Connection connection = null;
	/**
	 * Monitor flag for checkOut/checkIn, true while no thread holds this connection.
	 */
	protected boolean isUsable = true;

	/**
	 * connURL is the URL reported by DatabaseMetaData, not the one passed in. connProp is the
	 * caller's own Properties object, without KINDOFDB, and backs getConnectedUSER and
	 * getConnectedPSWD.
	 */
	protected String connURL = null;
	protected Properties connProp = null;
	
	protected String connectedProductName = "";
	protected String connectedProductVersion = "";
	protected int connectedMajorVersion = 0;
	protected int connectedMinorVersion = 0;
	
	protected SqlMapClient sqlMapClient = null;
	protected SqlMapSession sqlMapSession = null;
	
	protected Object data = null;
	
	/**
	 * 사용자, 암호, Client 프로그램명으로 접속 속성을 구성해 접속을 생성한다.
	 * @param url JDBC접속 URL
	 * @param user
	 * @param pswd
	 * @param clientProgramName : Client의 Application명
	 * @param isType2 Type2드라이버 사용 여부
	 * @throws SQLException
	 */
	public static ConnectionDetail createConnection(String url, String user, String pswd, String clientProgramName, boolean isType2) throws SQLException {
		// The client program name is stored under both clientProgramName and v$session.program and
		// is left out entirely when null.
		Properties conProp = new Properties();
		conProp.put("user", user);
		conProp.put("password", pswd);
		if (clientProgramName != null) {
			conProp.put("clientProgramName", clientProgramName);
			conProp.put("v$session.program", clientProgramName);
		}
		// Non-Type2 calls through this overload always select DB2 (kind 1); the Type2 path never
		// reads KINDOFDB.
		if (!isType2) {
			conProp.put("KINDOFDB", 1);
		}
		return createConnection(url, conProp, isType2);
	}
	
	/**
	 * DB2 전용 접속 생성자.
	 * @throws SQLException
	 */
	public static ConnectionDetailDB2 createConnectionDB2(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		// Each factory writes its kind code into the caller's Properties and casts the result to
		// the subclass that code selects. createConnection removes the code again on the non-Type2
		// path.
		connProp.put("KINDOFDB", 1);
		return (ConnectionDetailDB2)createConnection(url, connProp, isType2);
	}
	
	/**
	 * ORACLE 전용 접속 생성자.
	 * @throws SQLException
	 */
	public static ConnectionDetailORACLE createConnectionORACLE(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		// Oracle and Tibero also get a row prefetch of 200 and useFetchSizeWithLongColumn, which
		// stay in the properties handed to the driver.
		connProp.put("KINDOFDB", 3);
		connProp.put("defaultRowPrefetch", "200");
		connProp.put("useFetchSizeWithLongColumn", "true");
		return (ConnectionDetailORACLE)createConnection(url, connProp, isType2);
	}
	
	/**
	 * MySQL전용접속생성자. 
	 * @throws SQLException
	 */
	public static ConnectionDetailMYSQL createConnectionMYSQL(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		connProp.put("KINDOFDB", 4);
		return (ConnectionDetailMYSQL)createConnection(url, connProp, isType2);
	}

	
	/**
	 * MariaDB 전용 접속 생성자.
	 * @throws SQLException
	 */
	public static ConnectionDetailMARIADB createConnectionMARIADB(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		connProp.put("KINDOFDB", 5);
		return (ConnectionDetailMARIADB)createConnection(url, connProp, isType2);
	}
	
	/**
	 * PostgreSQL 전용 접속 생성자.
	 * @throws SQLException
	 */
	public static ConnectionDetailPOSTGRES createConnectionPOSTGRES(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		connProp.put("KINDOFDB", 6);
		return (ConnectionDetailPOSTGRES)createConnection(url, connProp, isType2);
	}
	
	/**
	 * MSSQL전용접속생성자. 
	 * @throws SQLException
	 */
	public static ConnectionDetailMSSQL createConnectionMSSQL(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		connProp.put("KINDOFDB", 7);
		return (ConnectionDetailMSSQL)createConnection(url, connProp, isType2);
	}
	
	
	/**
	 * TIBERO 전용 접속 생성자. 
	 * @throws SQLException
	 */
	public static ConnectionDetailTIBERO createConnectionTIBERO(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		connProp.put("KINDOFDB", 8);
		connProp.put("defaultRowPrefetch", "200");
		connProp.put("useFetchSizeWithLongColumn", "true");
		return (ConnectionDetailTIBERO)createConnection(url, connProp, isType2);
	}
	
	/**
	 * 기본 접속 생성자
	 * @param url Connection구성을 위한 JDBC접속 URL
	 * @param connProp Connection구성을 위한 접속 속성
	 * @param isType2 Type2드라이버 사용 여부
	 * @return ConnectionDetail
	 * @throws SQLException
	 */
	public static ConnectionDetail createConnection(String url, java.util.Properties connProp, boolean isType2) throws SQLException {
		ConnectionDetail connDetail = null;
		Connection connection = null;
		
		// Starts at 1 so the Type2 path, which skips KINDOFDB, records DB2.
		int kindOfDB = 1;
		if (isType2) {
			connDetail = new ConnectionDetailDB2(); //Type2는 DB2만 지원하다.
			connection = DB2JdbcConnector.getType2Connection(url, connProp);
		} else {
			JdbcConnector jdbcConnector = null;
			//DBMS종류를 구분해서 connection을 얻고, 그에 맞는 connDetail을 생성
			Object kindOfObj = connProp.get("KINDOFDB");//KINDOFDB키로 접속드라이버구분
			// KINDOFDB must be a Number (the factories put an Integer). The switch maps each known
			// code to a matching detail subclass and connector, and the default case creates only
			// a DB2 connector.
			if (kindOfObj instanceof Number) {
				kindOfDB = ((Number)kindOfObj).intValue();
				switch (kindOfDB) {
				case 1:
						connDetail = new ConnectionDetailDB2();
						DB2JdbcConnector con = new DB2JdbcConnector();
						jdbcConnector = con;
						// Example: a URL ending in /SAMPLE becomes /SAMPLE:progressiveStreaming=2;
						// while a URL already holding the option is kept unchanged.
						if (url.indexOf(":progressiveStreaming=2") < 0 ) {
							//URL에 progressiveStreaming 옵션이 없으면 추가한다.
							url = url + ":progressiveStreaming=2;";
						}
					break;
				case 3:
					connDetail = new ConnectionDetailORACLE();
					jdbcConnector = new ORACLEJdbcConnector();
					break;
				case 4:
					connDetail = new ConnectionDetailMYSQL();
					jdbcConnector = new MySQLJdbcConnector();
					break;
				case 5:
					connDetail = new ConnectionDetailMARIADB();
					jdbcConnector = new MariaDBJdbcConnector();
					break;
				case 6:
					connDetail = new ConnectionDetailPOSTGRES();
					jdbcConnector = new PostgresJdbcConnector();
					break;
				case 7:
					connDetail = new ConnectionDetailMSSQL();
					jdbcConnector = new MSSQLJdbcConnector();
					break;
				case 8:
					connDetail = new ConnectionDetailTIBERO();
					jdbcConnector = new TiberoJdbcConnector();
					break;
				default:
					jdbcConnector = new DB2JdbcConnector();
				}
				
				connProp.remove("KINDOFDB"); // KINDOFDB값은 Connection속성에서 제거한다. 
			}
			connection = jdbcConnector.getConnection(url, connProp);
		}
		
		// Every connection runs with auto-commit off, so callers must commit explicitly; close()
		// rolls back whatever is still open.
		connection.setAutoCommit(false);
		
		//처음 생성때 DatabaseMetaData로부터 얻을 수 있는 정보로 채워넣는다.
		try {
			// Metadata is read once here and cached in fields, so the getters below never touch
			// the connection.
			DatabaseMetaData metaData = connection.getMetaData();
			
			connDetail.kindOfDB = kindOfDB;
			connDetail.connectedProductName = metaData.getDatabaseProductName();
			connDetail.connectedProductVersion = metaData.getDatabaseProductVersion();
			connDetail.connectedMajorVersion = metaData.getDatabaseMajorVersion();
			connDetail.connectedMinorVersion = metaData.getDatabaseMinorVersion();
			connDetail.connURL = metaData.getURL();
			connDetail.connProp = connProp;
			connDetail.setConnection(connection);
			
			//KINDOFDB종류별 추가 처리(ZOS Connection여부 등)
			switch (kindOfDB) {
				case 1 :
					ConnectionDetailDB2 connDetailDB2 = (ConnectionDetailDB2)connDetail;
					//제품 버전이 DSN으로 시작하면 z/OS 접속으로 본다.
					if (connDetailDB2.connectedProductVersion.matches("DSN.*")) {
						connDetailDB2.setConnectedToZOS(true);
					} else {
						connDetailDB2.setConnectedToZOS(false);
					}
					
					// 기본 접속 위치외에 다른 위치 접속 여부 판단.
					//TODO.Failover기능 추후 지원을 보고 나중에 설정
					if (isType2 || url.replaceAll(":progressiveStreaming=2;", "")
							.equalsIgnoreCase(metaData.getURL().replaceAll("jdbc:db2:[/]+", ""))) {
						//기본 지정된 IP를 가진 노드에 접속.
						connDetailDB2.setFailOver(false);
					} else {
						connDetailDB2.setFailOver(false);
					}
		
					if (connDetailDB2.getConnectedMajorVersion() != 8) {
						int majorVersion = connDetailDB2.connectedMajorVersion;
					}
					
					break;
				case 4 :
					break;
				case 5 :
					break;
				case 6 :
					break;
				case 3 :
					break;
				case 7 :
					break;
				case 8 :
					break;
			}
						
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return connDetail;
	}
	
	public void setConnection(Connection conn) {
		this.connection = conn;
	}
	
	public Connection getConnection() {
		return connection;
	}
	
	public boolean isUsable() {
		return isUsable;
	}
	
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}
	
	public SqlMapClient getSqlMapClient() {
		return sqlMapClient;
	}
	
	public void setSqlMapSession(SqlMapSession sqlMapSession) {
		this.sqlMapSession = sqlMapSession;
	}
	public SqlMapSession getSqlMapSession() {
		return sqlMapSession;
	}
	
	/**
	 * Rolls back first so uncommitted work on this non-auto-commit connection is discarded.
	 * Failures of either step are ignored, so close never throws, and it does nothing when no
	 * connection was set.
	 */
	public void close()  {
		if (connection != null) {
			try { connection.rollback(); }catch(Exception e) {}
			try { connection.close(); }catch(Exception e) {}
		}
	}
		
	/**현재 작업 중인 작업이 있다면 대기한다.**/
	public synchronized void checkOut() {
		// Blocks on this object's monitor until checkIn sets isUsable. An interrupt is printed and
		// waiting resumes, so only checkIn ends the wait. This is not reentrant: a thread that
		// calls checkOut twice without checkIn waits for another thread's checkIn.
		while(!isUsable) {
			try { wait(); } catch(InterruptedException e){ e.printStackTrace();}
		}
		isUsable = false;
	}
	
	public synchronized void checkIn() {
		// Releases the claim and wakes all waiters; each re-checks isUsable, and only one gets
		// past the next checkOut loop.
		isUsable = true;
		try { notifyAll();	} catch(Exception e) { e.printStackTrace(); }
	}
	
	public int getKindOfDB() {
		return kindOfDB;
	}
	
	public String getConnectedProductName() {
		return connectedProductName;
	}
	public String getConnectedProductVersion() {
		return connectedProductVersion;
	}
	
	public int getConnectedMajorVersion() {
		return connectedMajorVersion;
	}
	
	public int getConnectedMinorVersion() {
		return connectedMinorVersion;
	}
	
	/**
	 * 사용자 데이터를 갖는다.
	 * 임시 데이터 보관용 이다.
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * 사용자 데이터를 갖는다.
	 * 임시 데이터 보관용 이다.
	 * @param data 
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
	public String getConnectedURL() {
		return connURL;
	}
	
	public String getConnectedUSER() {
		// Reads the stored connection properties, so it reflects what was passed to
		// createConnection. It throws NullPointerException on an instance that no factory has
		// filled.
		return (String)connProp.get("user");
	}
	
	public String getConnectedPSWD() {
		return (String)connProp.get("password");
	}
}
