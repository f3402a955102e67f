// Prints the last "lines" entries of the server log, oldest first, one a line:
// "yyyy-MM-dd HH:mm:ss THREAD LEVEL [SOURCE] message".
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT TO_CHAR(LOG_TIME, 'YYYY-MM-DD HH24:MI:SS') T, THREAD, LOG_LEVEL, SOURCE, MESSAGE FROM SERVER_LOG ORDER BY LOG_ID DESC FETCH FIRST ? ROWS ONLY");
ps.setInt(1, lines);
var rs = ps.executeQuery();
var out = [];
while (rs.next()) {
	out.unshift(rs.getString("T") + " " + rs.getString("THREAD") + " " + rs.getString("LOG_LEVEL") + " [" + rs.getString("SOURCE") + "] " + rs.getString("MESSAGE"));
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
aa.print(out.join("\n"));
