/*
 * Describes one filter test on one column of a Row and checks it against that row's string value.
 * Conditions can only be built through the static factories, which fix the operator and, for
 * between tests, the column type. apply reads the row's value, lowercases both sides if asked, and
 * then picks a string or range comparison by operator.
 */
package cyderix.remote.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Condition
{
	/**
	 * Shared by every Condition to parse both the row value and the bounds of a time range; only
	 * the time of day is read.
	 */
	public static SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm:ss");
	public enum ColType
	{
		/**
		 * Only integer and time change how a between test compares; every non-between factory
		 * leaves the type at string.
		 */
		integer, time, date, string;
	}

	public static enum Operator
	{
		equals, contains, startWith, endWith, between;
	}

	private String col;
	private String value;
	/**
	 * Upper bound for between tests; equals, contains and endWith store an empty string here and
	 * startWith stores null.
	 */
	private String value2;
	private boolean ignoreCase;
	private Operator op;

	private ColType coltype;

	/**
	 * Defaults the column type to string, which fits every operator except between.
	 */
	private Condition(String col, String value, String value2, boolean ignoreCase, Operator op)
	{
		this(col, value, value2, ignoreCase, op, ColType.string);
	}

	private Condition(String col, String value, String value2, boolean ignoreCase, Operator op,
			ColType type)
	{
		this.col = col;
		this.value = value;
		this.value2 = value2;
		this.ignoreCase = ignoreCase;
		this.op = op;
		this.coltype = type;
	}

	public ColType getColtype()
	{
		return coltype;
	}

	public String getCol()
	{
		return col;
	}

	public String getValue()
	{
		return value;
	}

	public String getValue2()
	{
		return value2;
	}

	public boolean isIgnoreCase()
	{
		return ignoreCase;
	}

	public Operator getOp()
	{
		return op;
	}

	public static Condition equals(String column, String value, boolean ignoreCase)
	{
		return new Condition(column, value, "", ignoreCase, Operator.equals);
	}

	public static Condition contains(String column, String value, boolean ignoreCase)
	{
		return new Condition(column, value, "", ignoreCase, Operator.contains);
	}

	public static Condition endWith(String column, String value, boolean ignoreCase)
	{
		return new Condition(column, value, "", ignoreCase, Operator.endWith);
	}

	public static Condition betweenInt(String column, int value, int value2, boolean ignoreCase)
	{
		// Both bounds are stored as decimal text and parsed back in apply; ignoreCase has no
		// effect on digits.
		return new Condition(column, value + "", value2 + "", ignoreCase, Operator.between,
				ColType.integer);
	}

	public static Condition betweenTime(String column, String value, String value2)
	{
		// Bounds must be in HH:mm:ss form because apply parses them with sdftime; case folding is
		// always off.
		return new Condition(column, value, value2, false, Operator.between, ColType.time);
	}

	public static Condition startWith(String column, String value, boolean ignoreCase)
	{
		return new Condition(column, value, null, ignoreCase, Operator.startWith);
	}

	public boolean apply(Row row) throws ParseException
	{
		// The row must hold an entry for col, since rowval is dereferenced below with no null
		// check.
		String rowval = row.get(col);
		boolean valid = false;
		if(ignoreCase)
		{
			// Lowercasing writes back into the value and value2 fields, so after one apply with
			// ignoreCase the getters return the lowercased forms.
			rowval = rowval.toLowerCase();
			value = value.toLowerCase();
			// startWith conditions carry no second value
			if(value2 != null)
			{
				value2 = value2.toLowerCase();
			}
		}
		switch(op)
		{
			case equals:
				valid = rowval.equals(value);
				break;
			case contains:
				valid = rowval.contains(value);
				break;
			case startWith:
				valid = rowval.startsWith(value);
				break;
			case endWith:
				valid = rowval.endsWith(value);
				break;
			case between:
				if(coltype == ColType.integer)
				{
					int irowval = new Integer(rowval);
					int ival = new Integer(value);
					int ival2 = new Integer(value2);
					// Both ends are inclusive: betweenInt(col, 18, 30, false) accepts 18 or 30 and
					// rejects 31; non-numeric text throws NumberFormatException.
					valid = irowval >= ival && irowval <= ival2;
				}
				else if(coltype == ColType.time)
				{
					Date rowd = sdftime.parse(rowval);
					Date vald = sdftime.parse(value);
					Date val2d = sdftime.parse(value2);
					// Compares the parsed times in milliseconds, inclusive at both ends: with
					// bounds 08:00:00 and 17:30:00, a row value of 12:15:00 passes and 17:30:01
					// fails.
					valid = rowd.getTime() >= vald.getTime() && rowd.getTime() <= val2d.getTime();
				}
				else
				{
					// A between test on a string column never matches.
					valid = false;
				}
				break;
			default:
				break;

		}

		return valid;
	}

}
