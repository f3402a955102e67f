// Prints the record types of module "moduleName" as a JSON array of {serviceProviderCode, resId, moduleName,
// group, type, subType, category, alias, specInfoCode, smartChoiceCode, processCode, feeScheduleName, auditModel: {auditStatus}}.
var conn = com.cyderix.aa.datamanager.DataManagerHelper.createConnection(null);
var ps = conn.prepareStatement("SELECT * FROM RRECORD_TYPE WHERE SERV_PROV_CODE=? AND MODULE_NAME=? ORDER BY RES_ID");
ps.setString(1, aa.getServiceProviderCode());
ps.setString(2, moduleName);
var rs = ps.executeQuery();
var types = [];
while (rs.next()) {
	types.push({
		serviceProviderCode: rs.getString("SERV_PROV_CODE"), resId: rs.getString("RES_ID"), moduleName: rs.getString("MODULE_NAME"),
		group: rs.getString("TYPE_GROUP"), type: rs.getString("TYPE"), subType: rs.getString("SUB_TYPE"), category: rs.getString("CATEGORY"),
		alias: rs.getString("ALIAS"), specInfoCode: rs.getString("SPEC_INFO_CODE"), smartChoiceCode: rs.getString("SMART_CHOICE_CODE"),
		processCode: rs.getString("PROCESS_CODE"), feeScheduleName: rs.getString("FEE_SCHEDULE"), auditModel: { auditStatus: rs.getString("REC_STATUS") }
	});
}
rs.close();
com.cyderix.util.JdbcUtils.closeConnection(conn);
aa.print(JSON.stringify(types));
