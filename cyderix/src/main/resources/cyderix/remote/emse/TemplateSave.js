// Saves notification template "templateName" (description, emailSubject, emailBody, smsContent), adding it
// when it is new; prints SUCCESS=true, or ERROR=message.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
try {
	var ps = conn.prepareStatement("UPDATE RNOTIFICATION_TEMPLATE SET DESCRIPTION=?, EMAIL_SUBJECT=?, EMAIL_BODY=?, SMS_CONTENT=?, REC_DATE=SYSDATE,"
		+ " REC_FUL_NAM=?, REC_STATUS='A' WHERE SERV_PROV_CODE=? AND TEMPLATE_NAME=?");
	var values = [description, emailSubject, emailBody, smsContent, aa.getAuditID(), aa.getServiceProviderCode(), templateName];
	for (var i = 0; i < values.length; i++) {
		ps.setString(i + 1, values[i]);
	}
	if (ps.executeUpdate() == 0) {
		ps = conn.prepareStatement("INSERT INTO RNOTIFICATION_TEMPLATE(DESCRIPTION, EMAIL_SUBJECT, EMAIL_BODY, SMS_CONTENT, REC_DATE, REC_FUL_NAM, REC_STATUS,"
			+ " SERV_PROV_CODE, TEMPLATE_NAME) VALUES(?, ?, ?, ?, SYSDATE, ?, 'A', ?, ?)");
		for (var j = 0; j < values.length; j++) {
			ps.setString(j + 1, values[j]);
		}
		ps.executeUpdate();
	}
	aa.print("SUCCESS=true");
} catch (e) {
	aa.print("ERROR=" + String(e.message || e).replace(/\n/g, " "));
} finally {
	com.cyderix.util.JdbcUtils.closeConnection(conn);
}
