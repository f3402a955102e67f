// Saves workflow "name" (flow style "flowStyle") from the sheet rows "conf" (Step, Task (Time), Task (English),
// Status (English), Flow Control, Application / Record Status (English)), one task a row; an existing workflow is
// replaced only when "override" is true. Prints JSON {SUCCESS} or {SUCCESS: false, ERROR}.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var agency = aa.getServiceProviderCode();
var ps = conn.prepareStatement("SELECT COUNT(*) FROM WORKFLOW_TASK WHERE SERV_PROV_CODE=? AND PROCESS_CODE=?");
ps.setString(1, agency);
ps.setString(2, name);
var rs = ps.executeQuery();
rs.next();
var exists = rs.getInt(1) > 0;
ps.close();
if (exists && !override) {
	aa.print(JSON.stringify({ SUCCESS: false, ERROR: "V610001:WORKFLOW_DUPLICATE" }));
} else {
	ps = conn.prepareStatement("DELETE FROM WORKFLOW_TASK WHERE SERV_PROV_CODE=? AND PROCESS_CODE=?");
	ps.setString(1, agency);
	ps.setString(2, name);
	ps.executeUpdate();
	ps = conn.prepareStatement("INSERT INTO WORKFLOW_TASK(SERV_PROV_CODE, PROCESS_CODE, FLOW_STYLE, TASK_ORDER, STEP, TASK_NAME, TASK_TIME, STATUS,"
		+ " FLOW_CONTROL, RECORD_STATUS) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
	var columns = ["Step", "Task (English)", "Task (Time)", "Status (English)", "Flow Control", "Application / Record Status (English)"];
	for (var i = 0; i < conf.length; i++) {
		ps.setString(1, agency);
		ps.setString(2, name);
		ps.setString(3, flowStyle);
		ps.setInt(4, i + 1);
		for (var c = 0; c < columns.length; c++) {
			var value = conf[i][columns[c]];
			ps.setString(5 + c, value == null ? null : String(value));
		}
		ps.executeUpdate();
	}
	aa.print(JSON.stringify({ SUCCESS: true }));
}
com.cyderix.util.JdbcUtils.closeConnection(conn);
