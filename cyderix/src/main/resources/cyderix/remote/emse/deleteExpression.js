// Deletes expression "expressionName"; prints JSON {success, message, commonError, expressionName}.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var name = aa.env.getValue("expressionName");
var ps = conn.prepareStatement("DELETE FROM REXPRESSION WHERE SERV_PROV_CODE=? AND EXPRESSION_NAME=?");
ps.setString(1, aa.getServiceProviderCode());
ps.setString(2, name);
var count = ps.executeUpdate();
com.cyderix.util.JdbcUtils.closeConnection(conn);
aa.print(JSON.stringify({ success: count == 1, message: count == 1 ? "deleted" : "", commonError: count == 1 ? "" : "Expression " + name + " not found",
	expressionName: name }));
