// Runs the change "sql" on database "dbname" with the values of "params" bound in order (they come
// SQL-escaped, so doubled quotes are undone first) and prints {"Count": rows changed}, or {"Error": message}.
var conn = null;
try {
	conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(dbname);
	var ps = conn.prepareStatement(sql);
	if (params != null) {
		for (var i = 0; i < params.length; i++) {
			ps.setString(i + 1, String(params[i]).replace(/''/g, "'"));
		}
	}
	aa.print(JSON.stringify({ Count: ps.executeUpdate() }));
	ps.close();
} catch (e) {
	aa.print(JSON.stringify({ Error: String(e.message || e) }));
} finally {
	com.cyderix.util.JdbcUtils.closeConnection(conn);
}
