package cyderix.remote;

import cyderix.api.tree.FieldNode;
import cyderix.api.tree.FormEventNode;

/**
 * The Class ExecuteField.
 */
public class ExecuteField
{
	
	/**
	 * "label": "",.
	 */
	private String label; // ""
	
	/**
	 * The variable key.
	 */
	private String variableKey;
	
	/** The type. */
	// "type": 5,
	private int type;
	
	/**
	 * The fire event.
	 */
	// "fireEvent": "",
	private String fireEvent;
	
	/**
	 * The expression name.
	 */
	// "expressionName": "New",
	private String expressionName;
	
	/** The name. */
	// "name": "_ASI",
	private String name;
	
	/**
	 * The usage.
	 */
	// "usage": "EXECUTE_FIELD",
	private String usage;
	
	/** The required. */
	// "required": false,
	private boolean required;
	
	/** The view id. */
	private int viewID;
	
	/**
	 * Sets the expression name.
	 *
	 * @param expressionName the new expression name
	 */
	public void setExpressionName(String expressionName)
	{
		this.expressionName = expressionName;
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel ()
	{
		return label;
	}
	
	/**
	 * Gets the variable key.
	 *
	 * @return the variable key
	 */
	public String getVariableKey ()
	{
		return variableKey;
	}
	
	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType ()
	{
		return type;
	}
	
	/**
	 * Gets the fire event.
	 *
	 * @return the fire event
	 */
	public String getFireEvent ()
	{
		return fireEvent;
	}
	
	/**
	 * Gets the expression name.
	 *
	 * @return the expression name
	 */
	public String getExpressionName ()
	{
		return expressionName;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName ()
	{
		return name;
	}
	
	/**
	 * Gets the usage.
	 *
	 * @return the usage
	 */
	public String getUsage ()
	{
		return usage;
	}
	
	/**
	 * Checks if is required.
	 *
	 * @return true, if is required
	 */
	public boolean isRequired ()
	{
		return required;
	}
	
	/**
	 * Gets the view id.
	 *
	 * @return the view id
	 */
	public int getViewID ()
	{
		return viewID;
	}
	
	/**
	 * Gets the field name.
	 *
	 * @return the field name
	 */
	public String getFieldName()
	{
		// Form events give "Form"; otherwise the text after the last ':' is used, e.g.
		// "ASI:Group:Status" gives "Status". A key with no ':' is returned whole.
		String name = "";
		if(isFormEvent())
			name="Form";
		else
			name = variableKey.substring(variableKey.lastIndexOf(":")+1);
		return name;
	}
	
	/**
	 * Checks if is form event.
	 *
	 * @return true, if is form event
	 */
	public boolean isFormEvent()
	{
		// Matching ignores case; a null variableKey throws here and in every method that calls
		// this.
		if(variableKey.equalsIgnoreCase("onload") ||
		  variableKey.equalsIgnoreCase("onpopulate") ||
		  variableKey.equalsIgnoreCase("onsubmit") ||
		  variableKey.equalsIgnoreCase("onasitrowsubmit"))
			return true;
		else
			return false;
	}
	
	/**
	 * Gets the code.
	 *
	 * @return the code
	 */
	public String getCode()
	{

		// Form events return the event alone, e.g. "onLoad"; fields give event plus name, e.g.
		// "onChange Status".
		return isFormEvent() ? getFireEvent() :getFireEvent() + " " + getFieldName();
	}

	/**
	 * Match with.
	 *
	 * @param field the field
	 * @return true, if successful
	 */
	public boolean matchWith(Field field)
	{
		// Exact, case-sensitive key comparison.
		return field.getVariableKey().equals(getVariableKey());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return fireEvent + " " + getFieldName();
	}
	
	/**
	 * Builds the from field.
	 *
	 * @param node the node
	 * @param viewid the viewid
	 * @return the execute field
	 */
	public static ExecuteField buildFromField(FieldNode node, int viewid)
	{
		ExecuteField f = new ExecuteField();
		f.label = "";
		f.variableKey = node.getField().getVariableKey();
		// -1 marks a plain field, type 1, named after the field. Any other viewid marks a table
		// field, type 5, named by its variable key.
		if(viewid==-1)
		{
			//Fields
			f.type = 1;
			f.name = node.getField().getName();
		}
		else
		{
			//Table Fields
			
			f.type = 5;
			f.name = f.variableKey;
		}
		f.fireEvent = "onChange";
		f.expressionName = "";
		f.usage = "EXECUTE_FIELD";
		f.required = false;
		f.viewID = viewid;
		
		return f;
	}
	
	/**
	 * Builds the from form.
	 *
	 * @param node the node
	 * @param viewid the viewid
	 * @return the execute field
	 */
	public static ExecuteField buildFromForm(FormEventNode node, int viewid)
	{
		ExecuteField f = new ExecuteField();
		f.label = "";
		// The event serves as both key and fire event, so isFormEvent holds for the four known
		// event names.
		f.variableKey = node.getEvent();
				
		
		f.type = 1;
		f.fireEvent = node.getEvent();
		f.expressionName = "";
		f.name = "created from eclipse";
		f.usage = "EXECUTE_FIELD";
		f.required = false;
		f.viewID = viewid;
		
		return f;
	}
	
	
	
}
