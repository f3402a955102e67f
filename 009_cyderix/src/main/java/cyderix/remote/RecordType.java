/*
 * Describes one record type as Gson deserializes it, with its module, type, subtype and category,
 * an audit model that decides whether it is enabled, and separately fetched tables and a page
 * flow. loadTables must be called with a Connector after deserialization; until then ASI, ASIT and
 * pageFlow stay null.
 */
package cyderix.remote;

import java.io.IOException;

public class RecordType {
	private String feeScheduleName;
	private String processCode;
	private String specInfoCode;
	private String smartChoiceCode;
	private String moduleName;
	private String alias;
	private String resId;
	private String serviceProviderCode;
	private String group;
	private String type;
	private String subType;
	private String category;
	private AuditModel auditModel;
	private Tables ASI;
	private Tables ASIT;
	private PageFlow pageFlow;

	/**
	 * With a spec info code, both table sets come from the server by that code, the -1 call
	 * filling ASI and the -2 call filling ASIT. Without a code, both get empty Tables so callers
	 * need no null check. The page flow is fetched in either case.
	 */
	public void loadTables(Connector c) throws IOException {
		if (specInfoCode != null){
			this.ASI = c.getGroupTables(specInfoCode, -1);
			this.ASIT = c.getGroupTables(specInfoCode, -2);
		} else {
			this.ASI = new Tables();
			this.ASIT = new Tables();
		}
		pageFlow = c.getACAPageFlow(this);
	}
	
	public String getFeeScheduleName() {
		return feeScheduleName;
	}

	public Tables getASI() {
		return ASI;
	}

	public void setASI(Tables aSI) {
		ASI = aSI;
	}

	public Tables getASIT() {
		return ASIT;
	}

	public void setASIT(Tables aSIT) {
		ASIT = aSIT;
	}

	public void setFeeScheduleName(String feeScheduleName) {
		this.feeScheduleName = feeScheduleName;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public String getSpecInfoCode() {
		// Gives an empty string in place of null, while loadTables reads the raw field to tell the
		// two cases apart.
		return specInfoCode == null ? "" : specInfoCode;
	}

	public void setSpecInfoCode(String specInfoCode) {
		this.specInfoCode = specInfoCode;
	}

	public String getSmartChoiceCode() {
		return smartChoiceCode;
	}

	public void setSmartChoiceCode(String smartChoiceCode) {
		this.smartChoiceCode = smartChoiceCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getServiceProviderCode() {
		return serviceProviderCode;
	}

	public void setServiceProviderCode(String serviceProviderCode) {
		this.serviceProviderCode = serviceProviderCode;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getFullPath(){
		// Null parts print as the text null; for example module M, type T, subtype null and
		// category C give M/T/null/C.
		return getModuleName() + "/" + getType() + "/" + getSubType() + "/" + getCategory();
	}
		
	/**
	 * Enabled when there is no audit model, or when its status equals exactly A, case-sensitive; a
	 * null status throws.
	 */
	public boolean isEnabled(){
		boolean isEnabled = true;
		if (auditModel != null){
			isEnabled = auditModel.getAuditStatus().equals("A");
		}
		return isEnabled;
	}

	public AuditModel getAuditModel() {
		return auditModel;
	}

	public void setAuditModel(AuditModel auditModel) {
		this.auditModel = auditModel;
	}
	
	public PageFlow getPageFlow() {
		return pageFlow;
	}

	public void setPageFlow(PageFlow pageFlow) {
		this.pageFlow = pageFlow;
	}

}
