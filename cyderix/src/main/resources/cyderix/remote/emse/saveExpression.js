// Checks the script of expression "expressionName" and, unless TEST is "true", saves the expression (adds it when
// CREATE is "true", else changes it) as the signed-on user; prints JSON {success, message, commonError, expressionName}.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var name = aa.env.getValue("expressionName");
var agency = aa.getServiceProviderCode();
var create = aa.env.getValue("CREATE") == "true";
var error = null;
try {
	// compiles the script without running it
	new Function(aa.env.getValue("ExpScriptText") || "");
} catch (e) {
	error = "Script error: " + (e.message || e);
}
var ps = conn.prepareStatement("SELECT COUNT(*) FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?");
ps.setString(1, agency);
ps.setString(2, name);
var rs = ps.executeQuery();
rs.next();
var exists = rs.getInt(1) > 0;
ps.close();
if (error == null && create == exists) {
	error = "Expression " + name + (create ? " already exists" : " not found");
}
if (error == null && aa.env.getValue("TEST") != "true") {
	if (create) {
		ps = conn.prepareStatement("INSERT INTO REXPRESSION(SERV_PROV_CODE, EXPRESSION_NAME) VALUES(?, ?)");
		ps.setString(1, agency);
		ps.setString(2, name);
		ps.executeUpdate();
	}
	ps = conn.prepareStatement("UPDATE REXPRESSION SET ASI_GROUP_CODE=?, VIEW_ID=?, VIEW_KEY1=?, EXECUTE_IN=?, BEHAVIOR=?, EDIT_MODE=?, EXECUTE_ORDER=?,"
		+ " SCRIPT_TEXT=?, EXECUTE_FIELDS=?, REC_STATUS=?, REC_DATE=SYSDATE, REC_FUL_NAM=? WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?");
	var keys = ["asiGroupCode", "viewId", "viewKey1", "executeIn", "behavior", "editMode", "executeOrder", "ExpScriptText", "executeFields", "recStatus"];
	for (var i = 0; i < keys.length; i++) {
		ps.setString(i + 1, aa.env.getValue(keys[i]));
	}
	ps.setString(11, aa.getAuditID());
	ps.setString(12, agency);
	ps.setString(13, name);
	ps.executeUpdate();
}
com.cyderix.util.JdbcUtils.closeConnection(conn);
var done = aa.env.getValue("TEST") == "true" ? " is valid" : " saved";
aa.print(JSON.stringify({ success: error == null, message: error == null ? "Expression " + name + done : "", commonError: error || "", expressionName: name }));
