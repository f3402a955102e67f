package cyderix.remote;

/**
 * The Class AuditModel.
 */
public class AuditModel
{
	
	/** The audit id. */
	private String auditID;
	
	/** The audit status. */
	private String auditStatus;
	
	/**
	 * Gets the audit id.
	 *
	 * @return the audit id
	 */
	public String getAuditID ()
	{
		// May be null until setAuditID is called.
		return auditID;
	}
	
	/**
	 * Sets the audit id.
	 *
	 * @param auditID the new audit id
	 */
	public void setAuditID(String auditID)
	{
		this.auditID= auditID;
	}
	
	/**
	 * Gets the audit status.
	 *
	 * @return the audit status
	 */
	public String getAuditStatus ()
	{
		return auditStatus;
	}
	
	/**
	 * Sets the audit status.
	 *
	 * @param auditStatus the new audit status
	 */
	public void setAuditStatus(String auditStatus)
	{
		// No validation; any string, including null, is stored.
		this.auditStatus= auditStatus;
	}

}
