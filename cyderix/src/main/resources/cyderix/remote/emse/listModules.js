// Prints the agency's module names as a JSON array.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT MODULE_NAME FROM RMODULE WHERE SERV_PROV_CODE=? ORDER BY MODULE_NAME");
ps.setString(1, aa.getServiceProviderCode());
var rs = ps.executeQuery();
var modules = [];
while (rs.next()) {
	modules.push(rs.getString(1));
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
aa.print(JSON.stringify(modules));
