package cyderix.remote;

import java.util.ArrayList;

/** An ASI or ASIT table of a record type with its fields, as the server's expression form lists it. */
public class Table {
	private String label;
	private String variableKey;
	private int objectId;
	private ArrayList<Field> children = new ArrayList<Field>();

	public ArrayList<Field> getChildren() {
		return children;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getVariableKey() {
		return variableKey;
	}

	public void setVariableKey(String variableKey) {
		this.variableKey = variableKey;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
}
