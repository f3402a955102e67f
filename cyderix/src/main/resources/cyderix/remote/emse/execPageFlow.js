// Prints the page flow of record type "alias" of module "modulename" as JSON
// {code, steps: [{name, order, pages: [{name, onLoadScript, onBeforeClick, onAfterClick}]}]}; nothing when it has none.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT F.PAGEFLOW_CODE, P.STEP_NAME, P.PAGE_NAME, P.ONLOAD_SCRIPT, P.BEFORE_CLICK_SCRIPT, P.AFTER_CLICK_SCRIPT, P.STEP_ORDER"
	+ " FROM PAGEFLOW F JOIN PAGEFLOW_PAGE P ON P.SERV_PROV_CODE=F.SERV_PROV_CODE AND P.PAGEFLOW_CODE=F.PAGEFLOW_CODE"
	+ " WHERE F.SERV_PROV_CODE=? AND F.MODULE_NAME=? AND F.RECORD_ALIAS=? ORDER BY P.STEP_ORDER, P.PAGE_ORDER");
ps.setString(1, aa.getServiceProviderCode());
ps.setString(2, modulename);
ps.setString(3, alias);
var rs = ps.executeQuery();
var flow = null;
var step = null;
while (rs.next()) {
	if (flow == null) {
		flow = { code: rs.getString(1), steps: [] };
	}
	if (step == null || step.name != rs.getString(2)) {
		step = { name: rs.getString(2), order: rs.getString(7), pages: [] };
		flow.steps.push(step);
	}
	step.pages.push({ name: rs.getString(3), onLoadScript: rs.getString(4), onBeforeClick: rs.getString(5), onAfterClick: rs.getString(6) });
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
if (flow != null) {
	aa.print(JSON.stringify(flow));
}
