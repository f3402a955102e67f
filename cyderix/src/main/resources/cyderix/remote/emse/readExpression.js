// Prints expression EXP_CODE as JSON {name, asiGroupCode, calculations, behavior, executeOrder, editMode,
// scriptText, viewKey1, recStatus, executeIn, viewId, expressionResid, executeFields}; a message when there is none.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT * FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?");
ps.setString(1, aa.getServiceProviderCode());
ps.setString(2, aa.env.getValue("EXP_CODE"));
var rs = ps.executeQuery();
if (rs.next()) {
	aa.print(JSON.stringify({
		name: rs.getString("EXPRESSION_NAME"), asiGroupCode: rs.getString("ASI_GROUP_CODE"), calculations: [], behavior: rs.getString("BEHAVIOR"),
		executeOrder: rs.getString("EXECUTE_ORDER"), editMode: rs.getString("EDIT_MODE"), scriptText: rs.getString("SCRIPT_TEXT"),
		viewKey1: rs.getString("VIEW_KEY1"), recStatus: rs.getString("REC_STATUS"), executeIn: rs.getString("EXECUTE_IN"),
		viewId: rs.getString("VIEW_ID"), expressionResid: rs.getString("RES_ID"), executeFields: JSON.parse(rs.getString("EXECUTE_FIELDS") || "[]")
	}));
} else {
	aa.print("Expression " + aa.env.getValue("EXP_CODE") + " not found");
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
