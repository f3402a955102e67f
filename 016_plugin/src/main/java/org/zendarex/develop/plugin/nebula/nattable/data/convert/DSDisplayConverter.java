/*
 * Turns database cell values into display strings for a NatTable. customToDisplayValue reads the
 * format, prefix, suffix and null text from the cell's style. It then either picks the null text
 * or calls formatValue, which converts the value by type and then applies the format, prefix,
 * suffix and newline removal. The database kind, timestamp format, newline flag and target table
 * are set through setters and shared by every conversion. The plain canonical and display
 * conversions skip all of this and only map to and from strings.
 */
package org.zendarex.develop.plugin.nebula.nattable.data.convert;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;

import oracle.sql.TIMESTAMP;

import org.zendarex.develop.framework.util.BytesUtils;
import org.zendarex.develop.framework.util.DateTimeUtil;
import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.convert.DisplayConverter;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.style.ConfigAttribute;
import org.eclipse.nebula.widgets.nattable.style.CellStyleUtil;
import org.eclipse.nebula.widgets.nattable.style.IStyle;

public class DSDisplayConverter extends DisplayConverter{

	/** Cell style attributes this converter reads: the value's format, prefix, suffix and null text. */
	public static final ConfigAttribute<Format> TEXT_FORMAT = new ConfigAttribute<Format>();
	public static final ConfigAttribute<String> TEXT_PREFIX = new ConfigAttribute<String>();
	public static final ConfigAttribute<String> TEXT_SUFFIX = new ConfigAttribute<String>();
	public static final ConfigAttribute<String> TEXT_NULLVALUE = new ConfigAttribute<String>();

	protected static Format scaleFormat = new  DecimalFormat("##########.##########");
	
	/**
	 * Table whose KEY_NULL_STRING data gives the null text when the cell style has none.
	 */
	protected NatTable target = null;
	
	/**
	 * kind of database (3: DB2)
	 */
	protected int kindOfDB = 1;
	
	/**
	 * isRemoveNewLine
	 * 
	 * remove \r\n\t char
	 */
	protected boolean isRemoveNewLine = false;
	
	/**
	 * Null means DB2 style. For timestamps, any value other than db2TimestampFormat picks Oracle
	 * style. Dates also accept oraTimestampFormat or a custom pattern.
	 */
	protected String timestampFormat = null;
	
	
	public Object customToDisplayValue(ILayerCell cell,
			IConfigRegistry configRegistry, Object canonicalValue) {
		
		IStyle cellStyle = CellStyleUtil.getCellStyle(cell, configRegistry);
        Format format = cellStyle.getAttributeValue(TEXT_FORMAT);
        String dataPrefix = cellStyle.getAttributeValue(TEXT_PREFIX);
        String dataSuffix = cellStyle.getAttributeValue(TEXT_SUFFIX);
        String nullStyle = cellStyle.getAttributeValue(TEXT_NULLVALUE);
        
        String result = null;
        // Null text is chosen in this order: the style's null value, then a String stored on the
        // target under KEY_NULL_STRING, then the empty string. The target must be set before that
        // lookup.
        if(canonicalValue == null) {
        	if(nullStyle != null) {
        		result = nullStyle;
        	} else if(target.getData("KEY_NULL_STRING") instanceof String) {
        		result = (String)target.getData("KEY_NULL_STRING");
        	} else {
        		result = "";
        	}
        	
        } else {
        	result = formatValue(canonicalValue, format, dataPrefix, dataSuffix, nullStyle);   
        }
        
		return result;
	}
	
	private String formatValue(Object canonicalValue, Format format
			, String dataPrefix, String dataSuffix, String nullStyle) {
		
		Object displayObject = null;
		if(canonicalValue instanceof Clob) { 
			displayObject = StringUtils.rtrim((String)StringUtils.getStringFromClob((Clob)canonicalValue));
		} else if (canonicalValue instanceof byte[]) {
			displayObject = BytesUtils.bytesToHexa((byte[])canonicalValue);
		} else if(canonicalValue instanceof Timestamp) {
			if(timestampFormat == null) {
				displayObject = DateTimeUtil.getDB2Timestamp((Timestamp)canonicalValue);
			} else {
				if(timestampFormat.equals(DateTimeUtil.db2TimestampFormat)) {
					displayObject = DateTimeUtil.getDB2Timestamp((Timestamp)canonicalValue);	
				} else {
					displayObject = DateTimeUtil.getOracleTimestamp((Timestamp)canonicalValue);
				}	
			}
		} else if(canonicalValue instanceof TIMESTAMP) {
			try{
				// The Oracle TIMESTAMP is first turned into a JDBC Timestamp so it gets the same
				// formatting as plain timestamps.
				Timestamp conTs = ((TIMESTAMP) canonicalValue).timestampValue();
				if(timestampFormat == null) {
					displayObject = DateTimeUtil.getDB2Timestamp((Timestamp)conTs);
				} else {
					if(timestampFormat.equals(DateTimeUtil.db2TimestampFormat)) {
						displayObject = DateTimeUtil.getDB2Timestamp((Timestamp)conTs);	
					} else {
						displayObject = DateTimeUtil.getOracleTimestamp((Timestamp)conTs);
					}	
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if(canonicalValue instanceof Double) {
			
			if(((Double) canonicalValue).isInfinite()) {
				displayObject = "infinite";
			} else if(((Double) canonicalValue).isNaN()) {
				displayObject = "NaN";
			} else {
				BigDecimal bd = BigDecimal.valueOf((Double)canonicalValue);
				
				// BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 has scale
				// 1. A style format gets the BigDecimal as is. Otherwise a scale of 10 or less
				// uses the shared scale format, while 1.0E-11, with scale 12, stays a BigDecimal
				// and prints as 1.0E-11.
				if(format != null) {
					displayObject = bd;
				} else {
					if(bd.scale() > 10) {
						displayObject = bd;
					} else {
						displayObject = DSGridCellModel.scaleFormat.format(bd);
					}
				}
			}
		} else if(canonicalValue instanceof String) {
			displayObject = StringUtils.rtrim((String)canonicalValue);
		}  else if(canonicalValue instanceof Date) {
			switch(kindOfDB) {
	        case 3: //DB2
	        	if(timestampFormat == null) {
		        	// Keeps the first 19 characters of the DB2 or Oracle timestamp text; a custom
		        	// pattern is used whole.
		        	displayObject = DateTimeUtil.getDB2Timestamp(new Timestamp(((Date)canonicalValue).getTime())).substring(0, 19);
	        	} else {
	        		if(timestampFormat.equals(DateTimeUtil.db2TimestampFormat)) {
	        			displayObject = DateTimeUtil.getDB2Timestamp(new Timestamp(((Date)canonicalValue).getTime())).substring(0, 19);	
	        		} else if(timestampFormat.equals(DateTimeUtil.oraTimestampFormat)) {
	        			displayObject = DateTimeUtil.getOracleTimestamp(new Timestamp(((Date)canonicalValue).getTime())).substring(0, 19);	
	        		} else {
	        			displayObject = DateTimeUtil.getStringTimestamp(new Timestamp(((Date)canonicalValue).getTime()), timestampFormat);
	        		}
	        	}
	        	break;
	        default:
	        	displayObject = canonicalValue;
	        }
			
		} else {
			displayObject = canonicalValue;
		}
		
		String result = null;
    	if(format != null) {
    		try {
    			result = format.format(displayObject);
    		} catch(Exception ex) {
    			result = displayObject.toString();
    		}
        } else {
        	result = displayObject.toString();
        }

		// Prefix and suffix are joined with one space and skipped for blank text, so prefix "$"
		// turns 12 into "$ 12".
		if(result.trim().length() > 0) {
			if(dataPrefix != null) {
				StringBuffer sb = new StringBuffer(dataPrefix);
				sb.append(" ");
				sb.append(result);
				result = sb.toString();
			}
			if(dataSuffix != null) {
				StringBuffer sb = new StringBuffer(result);
				sb.append(" ");
				sb.append(dataSuffix);
				result = sb.toString();
			}
		}
		
		if(isRemoveNewLine) {
			// Each carriage return, line feed or tab becomes one space, keeping the cell text on
			// one line.
			result = result.replaceAll("[\r\n\t]", " ");
		}
		
		return result;	
	}

	@Override
	public Object canonicalToDisplayValue(Object canonicalValue) {
		return canonicalValue != null ? canonicalValue.toString() : "";
	}

	@Override
	public Object displayToCanonicalValue(Object displayValue) {
		// Empty input maps back to null, so clearing a cell stores null rather than an empty
		// string.
		return (displayValue == null || displayValue.toString().length() == 0 ? null : displayValue.toString() );
	}

	public void setTarget(NatTable natTable) {
		this.target = natTable;
	}
	
	public void setRemoveNewLine(boolean isRemoveNewLine) {
		this.isRemoveNewLine = isRemoveNewLine;
	}
	
	public void setKindOfDB(int kindOfDB) {
		this.kindOfDB = kindOfDB;
	}
	
	public void setTimestampFormat(String format) {
		this.timestampFormat = format;
	}

}
