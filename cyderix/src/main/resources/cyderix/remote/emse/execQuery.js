// Runs the query "sql" on database "dbname" and prints its rows as a JSON array of objects, every value as
// text ("null" for SQL NULL); a failure prints {"Error": message}.
var conn = null;
try {
	conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(dbname);
	var rs = conn.createStatement().executeQuery(sql);
	var md = rs.getMetaData();
	var rows = [];
	while (rs.next()) {
		var row = {};
		for (var i = 1; i <= md.getColumnCount(); i++) {
			row[md.getColumnLabel(i)] = String(rs.getString(i));
		}
		rows.push(row);
	}
	rs.close();
	aa.print(JSON.stringify(rows));
} catch (e) {
	aa.print(JSON.stringify({ Error: String(e.message || e) }));
} finally {
	com.cyderix.util.JdbcUtils.closeConnection(conn);
}
