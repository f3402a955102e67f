// Prints the tables of spec info group ASICODE of view VIEWID (-1 ASI, -2 ASIT) as a JSON array of
// {label, variableKey, children: [{label, variableKey, widgetId}]}; a field's key is "ASI::table::field" (or "ASIT::...").
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var agency = aa.getServiceProviderCode();
var group = aa.env.getValue("ASICODE");
var prefix = aa.env.getValue("VIEWID") == "-1" ? "ASI::" : "ASIT::";
var ps = conn.prepareStatement("SELECT T.TABLE_NAME, F.FIELD_NAME FROM RASI_TABLE T LEFT JOIN RASI_FIELD F ON F.SERV_PROV_CODE=T.SERV_PROV_CODE"
	+ " AND F.GROUP_CODE=T.GROUP_CODE AND F.TABLE_NAME=T.TABLE_NAME WHERE T.SERV_PROV_CODE=? AND T.GROUP_CODE=? AND T.VIEW_ID=?"
	+ " ORDER BY T.DISPLAY_ORDER, T.TABLE_NAME, F.DISPLAY_ORDER");
ps.setString(1, agency);
ps.setString(2, group);
ps.setInt(3, parseInt(aa.env.getValue("VIEWID"), 10));
var rs = ps.executeQuery();
var tables = [];
var table = null;
while (rs.next()) {
	if (table == null || table.label != rs.getString(1)) {
		table = { label: rs.getString(1), variableKey: rs.getString(1), children: [] };
		tables.push(table);
	}
	if (rs.getString(2) != null) {
		var key = prefix + table.label + "::" + rs.getString(2);
		table.children.push({ label: rs.getString(2), variableKey: key, widgetId: key });
	}
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
aa.print(JSON.stringify(tables));
