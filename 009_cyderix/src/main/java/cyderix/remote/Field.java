package cyderix.remote;

/** A field of an ASI or ASIT table, as the server's expression form lists it. */
public class Field {
	private String label;
	private String variableKey;
	private String widgetId;
	private String name;

	public String getLabel() {
		return label;
	}

	public String getVariableKey() {
		return variableKey;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public String getName() {
		return name;
	}
}
