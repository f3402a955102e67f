/*
 * Describes one parameter marker of an SQL statement. It records where the marker sits, its text,
 * the value to bind, its JDBC type, and flags for whether it is used, whether it is bound as null,
 * and whether its type was changed. The type can be given as one of the names in db2Types, which
 * toJdbcType maps to a java.sql.Types code.
 */
package org.zendarex.develop.plugin.utils.sql;

import java.io.Serializable;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class ParamMarkInfo implements Serializable {
	private static final long serialVersionUID = -2515437785618657384L;

	/**
	 * The order of these names matters, because toJdbcType maps each index to a Types constant.
	 * Inserting or reordering a name here must be matched in the switch.
	 */
	public static final String[] db2Types = { "CHAR", "VARCHAR", "INTEGER", "SMALLINT", "BIGINT", "DOUBLE", "FLOAT", "DECIMAL", "DATE", "TIME", "TIMESTAMP", "Auto" };
	private static final List<String> dbTypeList = Arrays.asList(db2Types);
	
	private int position = -1;
	private boolean isAvailable = true;
	private boolean isNull = false;
	private String paramMarkString = "";
	private Object paramMarkValue = null;
	private Integer paramMarkType = null;
	private int sqlStartPosition = -1;
	
	private boolean isTypeChanged = false;

	/**
	 * Strips a trailing -- comment from the marker text. Without MULTILINE the pattern only
	 * matches on the last line, so "? -- id" becomes "? " while a comment on an earlier line
	 * stays.
	 */
	public ParamMarkInfo(int position, String paramMarkString, int sqlStartPosition) {
		this.position = position;
		this.sqlStartPosition = sqlStartPosition;
		
		if (paramMarkString != null){
			paramMarkString = paramMarkString.replaceAll("--.*$", "");
		}
		
		this.paramMarkString = paramMarkString;
	}
	
	/**
	 * Takes the type as a Types code as given, without any name mapping, and leaves the position
	 * and SQL start position at -1.
	 */
	public ParamMarkInfo(String paramMarkString, Integer paramMarkType) {
		this.paramMarkString = paramMarkString;
		this.paramMarkType = paramMarkType;
	}

	public void setParamMarkString(String paramMarkString) {
		this.paramMarkString = paramMarkString;
	}

	public void setParamMarkValue(Object paramMarkValue) {
		this.paramMarkValue = paramMarkValue;
	}

	public void setParamMarkType(Object paramMarkType) {
		this.paramMarkType = toJdbcType(paramMarkType);
	}
	
	/**
	 * The list lookup uses equals, so a name must match exactly, including case. "Auto", any other
	 * name and any non-String object give null.
	 */
	private Integer toJdbcType(Object paramMarkType) {
		Integer jdbcType = null;
		
		int index = dbTypeList.indexOf(paramMarkType);
		
		switch (index) {
		case 0:
			jdbcType = Types.CHAR;
			break;
		case 1:
			jdbcType = Types.VARCHAR;
			break;
		case 2:
			jdbcType = Types.INTEGER;
			break;
		case 3:
			jdbcType = Types.SMALLINT;
			break;
		case 4:
			jdbcType = Types.BIGINT;
			break;
		case 5:
			jdbcType = Types.DOUBLE;
			break;
		case 6:
			jdbcType = Types.FLOAT;
			break;
		case 7:
			jdbcType = Types.DECIMAL;
			break;
		case 8:
			jdbcType = Types.DATE;
			break;
		case 9:
			jdbcType = Types.TIME;
			break;
		case 10:
			jdbcType = Types.TIMESTAMP;
			break;
		default:
			break;
		}
		
		return jdbcType;
	}

	public int getPosition() {
		return position;
	}

	public int getSQLStartPosition() {
		return sqlStartPosition;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public String getParamMarkString() {
		return paramMarkString;
	}

	public Object getParamMarkValue() {
		return paramMarkValue;
	}

	public Integer getParamMarkType() {
		return paramMarkType;
	}

	public boolean isTypeChanged() {
		return isTypeChanged;
	}

	public void setTypeChanged(boolean isTypeChanged) {
		this.isTypeChanged = isTypeChanged;
	}
}
