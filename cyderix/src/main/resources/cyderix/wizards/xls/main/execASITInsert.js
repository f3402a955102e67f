// Puts the rows of "dataSet" (each keyed by field name) into ASIT table "asitName" of record "capID" (record type
// "recordType"), after its rows, or in their place when "append" is false. Prints a line a row; the last line
// tells how it ended, starting with "ERROR" on failure (nothing is then kept). Runs inside the caller's try block.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var agency = aa.getServiceProviderCode();
var ps = conn.prepareStatement("SELECT F.FIELD_NAME FROM RECORD R JOIN RRECORD_TYPE T ON T.SERV_PROV_CODE=R.SERV_PROV_CODE"
	+ " AND T.MODULE_NAME || '/' || T.TYPE || '/' || T.SUB_TYPE || '/' || T.CATEGORY=R.RECORD_TYPE"
	+ " JOIN RASI_FIELD F ON F.SERV_PROV_CODE=T.SERV_PROV_CODE AND F.GROUP_CODE=T.SPEC_INFO_CODE"
	+ " WHERE R.SERV_PROV_CODE=? AND R.ALT_ID=? AND R.RECORD_TYPE=? AND F.TABLE_NAME=?");
ps.setString(1, agency);
ps.setString(2, capID);
ps.setString(3, recordType);
ps.setString(4, asitName);
var rs = ps.executeQuery();
var fields = {};
var hasFields = false;
while (rs.next()) {
	fields[rs.getString(1)] = true;
	hasFields = true;
}
ps.close();
var failure = hasFields ? null : "ERROR: record " + capID + " of type " + recordType + " has no table " + asitName;
for (var n = 0; failure == null && n < dataSet.length; n++) {
	for (var key in dataSet[n]) {
		if (!fields[key]) {
			failure = "ERROR: table " + asitName + " has no field " + key;
		}
	}
}
if (failure == null) {
	if (!append) {
		ps = conn.prepareStatement("DELETE FROM ASIT_VALUE WHERE SERV_PROV_CODE=? AND ALT_ID=? AND TABLE_NAME=?");
		ps.setString(1, agency);
		ps.setString(2, capID);
		ps.setString(3, asitName);
		aa.print("removed " + ps.executeUpdate() + " values of " + asitName);
	}
	ps = conn.prepareStatement("SELECT COALESCE(MAX(ROW_INDEX) + 1, 0) FROM ASIT_VALUE WHERE SERV_PROV_CODE=? AND ALT_ID=? AND TABLE_NAME=?");
	ps.setString(1, agency);
	ps.setString(2, capID);
	ps.setString(3, asitName);
	rs = ps.executeQuery();
	rs.next();
	var first = rs.getInt(1);
	ps = conn.prepareStatement("INSERT INTO ASIT_VALUE(SERV_PROV_CODE, ALT_ID, TABLE_NAME, ROW_INDEX, COLUMN_NAME, FIELD_VALUE) VALUES(?, ?, ?, ?, ?, ?)");
	for (var i = 0; i < dataSet.length; i++) {
		for (var col in dataSet[i]) {
			ps.setString(1, agency);
			ps.setString(2, capID);
			ps.setString(3, asitName);
			ps.setInt(4, first + i);
			ps.setString(5, col);
			ps.setString(6, dataSet[i][col]);
			ps.executeUpdate();
		}
		aa.print("row " + (first + i) + " added");
	}
	aa.print("Imported " + dataSet.length + " rows into " + asitName + " of " + capID);
} else {
	conn.rollback();
	aa.print(failure);
}
com.cyderix.util.JdbcUtils.closeConnection(conn);
