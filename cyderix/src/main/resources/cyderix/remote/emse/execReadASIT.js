// Prints the rows of ASIT table "asitName" of record "id" (of record type "recordType", Module/Type/SubType/Category)
// as a JSON array of objects, field name to value in the table's field order; "ERROR: ..." when there are none.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
function query(sql, args) {
	var ps = conn.prepareStatement(sql);
	for (var i = 0; i < args.length; i++) {
		ps.setString(i + 1, args[i]);
	}
	var rs = ps.executeQuery();
	var md = rs.getMetaData();
	var rows = [];
	while (rs.next()) {
		var row = {};
		for (var c = 1; c <= md.getColumnCount(); c++) {
			row[md.getColumnLabel(c)] = rs.getString(c);
		}
		rows.push(row);
	}
	ps.close();
	return rows;
}
var agency = aa.getServiceProviderCode();
var record = query("SELECT RECORD_TYPE FROM RECORD WHERE SERV_PROV_CODE=? AND ALT_ID=?", [agency, id]);
var fields = query("SELECT F.FIELD_NAME FROM RASI_FIELD F JOIN RRECORD_TYPE T ON T.SERV_PROV_CODE=F.SERV_PROV_CODE AND T.SPEC_INFO_CODE=F.GROUP_CODE"
	+ " WHERE T.SERV_PROV_CODE=? AND T.MODULE_NAME || '/' || T.TYPE || '/' || T.SUB_TYPE || '/' || T.CATEGORY=? AND F.TABLE_NAME=? ORDER BY F.DISPLAY_ORDER",
	[agency, recordType, asitName]);
var values = query("SELECT ROW_INDEX, COLUMN_NAME, FIELD_VALUE FROM ASIT_VALUE WHERE SERV_PROV_CODE=? AND ALT_ID=? AND TABLE_NAME=? ORDER BY ROW_INDEX",
	[agency, id, asitName]);
com.cyderix.util.JdbcUtils.closeConnection(conn);
if (record.length == 0 || record[0].RECORD_TYPE != recordType) {
	aa.print("ERROR: no record " + id + " of type " + recordType);
} else if (fields.length == 0) {
	aa.print("ERROR: record type " + recordType + " has no table " + asitName);
} else if (values.length == 0) {
	aa.print("ERROR: table " + asitName + " of record " + id + " has no rows");
} else {
	var rows = [];
	var byIndex = {};
	for (var i = 0; i < values.length; i++) {
		var v = values[i];
		if (!byIndex[v.ROW_INDEX]) {
			byIndex[v.ROW_INDEX] = {};
			for (var f = 0; f < fields.length; f++) {
				byIndex[v.ROW_INDEX][fields[f].FIELD_NAME] = "";
			}
			rows.push(byIndex[v.ROW_INDEX]);
		}
		byIndex[v.ROW_INDEX][v.COLUMN_NAME] = v.FIELD_VALUE == null ? "" : v.FIELD_VALUE;
	}
	aa.print(JSON.stringify(rows));
}
