package cyderix.remote;

/** Who last changed a script or expression on the server, when, and (for expressions) its status. */
public class Modification {
	private String user;
	private String date;
	private String status;

	public Modification(String user, String date) {
		this(user, date, null);
	}

	public Modification(String user, String date, String status) {
		this.user = user;
		this.date = date;
		this.status = status;
	}

	public String getUser() {
		return user;
	}

	public String getDate() {
		return date;
	}

	/** A line telling who changed it and when, e.g. "by JSMITH at 2020-01-02 10:00:00". */
	public String getMessage() {
		return "by " + user + " at " + date + (status == null ? "" : " (" + status + ")");
	}
}
