// Saves agency script SCRIPT_CODE (title SCRIPT_DESC, text SCRIPT_JS), adding it when it is new, as the signed-on
// user; prints the result as JSON {success, message, commonError, expressionName}.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var code = aa.env.getValue("SCRIPT_CODE");
var values = [aa.env.getValue("SCRIPT_DESC"), aa.env.getValue("SCRIPT_JS"), aa.getAuditID(), aa.getServiceProviderCode(), code];
try {
	var ps = conn.prepareStatement("UPDATE REVT_AGENCY_SCRIPT SET SCRIPT_TITLE=?, SCRIPT_TEXT=?, REC_DATE=SYSDATE, REC_FUL_NAM=?"
		+ " WHERE SERV_PROV_CODE=? AND SCRIPT_CODE=?");
	for (var i = 0; i < values.length; i++) {
		ps.setString(i + 1, values[i]);
	}
	if (ps.executeUpdate() == 0) {
		ps = conn.prepareStatement("INSERT INTO REVT_AGENCY_SCRIPT(SCRIPT_TITLE, SCRIPT_TEXT, REC_DATE, REC_FUL_NAM, SERV_PROV_CODE, SCRIPT_CODE)"
			+ " VALUES(?, ?, SYSDATE, ?, ?, ?)");
		for (var j = 0; j < values.length; j++) {
			ps.setString(j + 1, values[j]);
		}
		ps.executeUpdate();
	}
	com.cyderix.aa.emse.dom.service.CachedService.getInstance().clearCache();
	aa.print(JSON.stringify({ success: true, message: "Saved to server", commonError: "", expressionName: code }));
} catch (e) {
	aa.print(JSON.stringify({ success: false, message: "", commonError: String(e.message || e), expressionName: code }));
} finally {
	com.cyderix.util.JdbcUtils.closeConnection(conn);
}
