package cyderix.remote;

import java.util.ArrayList;

/**
 * The Class Expressions.
 */
public class Expressions extends ArrayList<Expression>
{
	
	/**
	 * Present because ArrayList is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Find for field.
	 *
	 * @param field the field
	 * @param asigroup the asigroup
	 * @return the expressions
	 */
	public Expressions findForField(Field field,String asigroup)
	{
		Expressions ret = new Expressions();
		for (Expression e : this)
		{
			if(e.getAsiGroupCode().equals(asigroup))
			{
				ArrayList<ExecuteField> fields = e.getExecuteFields();
  				for (ExecuteField f : fields)
				{
					// An expression is added once for each matching field, so the result can hold
					// the same expression twice.
					if(f.matchWith(field))   
						ret.add(e);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Find forform.
	 *
	 * @param table the table
	 * @param event the event
	 * @param asigroup the asigroup
	 * @return the expressions
	 */
	public Expressions findForform(Table table, String event, String asigroup)
	{
		Expressions ret = new Expressions();
		for (Expression e : this)
		{
			// Requires both the table and the ASI group to match; the event is compared ignoring
			// case.
			if(e.isforTable(table) && e.getAsiGroupCode().equals(asigroup))
			{
				ArrayList<ExecuteField> fields = e.getExecuteFields();
  				for (ExecuteField f : fields)
				{
					if(f.getFireEvent().equalsIgnoreCase(event))   
						ret.add(e);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Removes the expression.
	 *
	 * @param expression the expression
	 */
	public void removeExpression(Expression expression)
	{
		for (Expression s : this)
		{
			// Removes only the first expression with that name; break stops the loop, since
			// removing and then continuing would throw ConcurrentModificationException.
			if(s.getName().equals(expression.getName()))
			{
				this.remove(s);
				break;
			}
		}
	}
	
	/**
	 * Gets the expression by filename.
	 *
	 * @param name the name
	 * @return the expression by filename
	 */
	public Expression getByFilename(String name)
	{
		Expression ret = null;
		for (Expression s : this)
		{
			// Returns the first match or null; matching is against getFileName(), not the raw
			// name.
			if(s.getFileName().equals(name))
			{
				ret = s;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Gets the expression by name.
	 *
	 * @param name the name
	 * @return the expression by name
	 */
	public Expression getByName(String name)
	{
		Expression ret = null;
		for (Expression s : this)
		{
			// Names are compared case-sensitively; returns null if there is no match.
			if(s.getName().equals(name))
			{
				ret = s;
				break;
			}
		}
		return ret;
	}
	
	
	
}
