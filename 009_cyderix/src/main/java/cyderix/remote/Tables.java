package cyderix.remote;

import java.util.ArrayList;

/** The tables of an ASI group for one view type (ASI or ASIT). */
public class Tables extends ArrayList<Table> {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setType is called; the list itself carries no type.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
