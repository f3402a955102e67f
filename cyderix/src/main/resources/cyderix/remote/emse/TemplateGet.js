// Prints notification template "name" in properties format (templateName, description, emailSubject,
// emailBody, smsContent), or ERROR=message when there is none.
function prop(key, value) {
	value = value == null ? "" : String(value);
	return key + "=" + value.replace(/\\/g, "\\\\").replace(/\r/g, "\\r").replace(/\n/g, "\\n").replace(/^\s/, "\\$&");
}
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT TEMPLATE_NAME, DESCRIPTION, EMAIL_SUBJECT, EMAIL_BODY, SMS_CONTENT FROM RNOTIFICATION_TEMPLATE"
	+ " WHERE SERV_PROV_CODE=? AND TEMPLATE_NAME=? AND REC_STATUS='A'");
ps.setString(1, aa.getServiceProviderCode());
ps.setString(2, name);
var rs = ps.executeQuery();
if (rs.next()) {
	aa.print([prop("templateName", rs.getString(1)), prop("description", rs.getString(2)), prop("emailSubject", rs.getString(3)),
		prop("emailBody", rs.getString(4)), prop("smsContent", rs.getString(5))].join("\n"));
} else {
	aa.print(prop("ERROR", "Template " + name + " not found"));
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
