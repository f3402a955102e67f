package org.zendarex.develop.plugin.nebula.grid.model;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;

import org.zendarex.develop.framework.util.BytesUtils;
import org.zendarex.develop.framework.util.DateTimeUtil;
import org.zendarex.develop.framework.util.StringUtils;

/**
 * A single grid cell that holds a raw value and renders it as text using the formatting settings
 * inherited from the column model.
 */
public class DSGridCellModel extends DSGridColumnModel {

	private Object value = null;

	/**
	 * Shared by every cell; it prints up to ten integer and ten fraction digits with no trailing
	 * zeros.
	 */
	public static Format scaleFormat = new DecimalFormat("##########.##########"); //$NON-NLS-1$

	public DSGridCellModel() {
		super(0);
	}

	public DSGridCellModel(int _align) {
		super(_align);
	}

	public String getText() {
		return getText(value, getFormat(), getPrefix(), getSuffix(), getNullValue());
	}

	/**
	 * Renders a value with the default timestamp rendering, the same as passing a null timestamp
	 * format.
	 */
	public static String getText(Object _value, Format _format, String _prefix, String _suffix, String _nullValue) {
		return getText(_value, null, _format, _prefix, _suffix, _nullValue);
	}

	/**
	 * A null value returns _nullValue unchanged, with no prefix or suffix. Otherwise the value is
	 * normalised by type, formatted, and then the prefix and suffix are added with one space each.
	 */
	public static String getText(Object _value, String _timestampFormat, Format _format, String _prefix, String _suffix, String _nullValue) {
		String _text = null;
		// If there is a value
		if (_value != null) {
			Object _tVal = null;
			// if is a Clob
			if (_value instanceof Clob) {
				// Convert the Clob to string and removie space characters
				// in the right side
				_tVal = StringUtils.rtrim((String) StringUtils.getStringFromClob((Clob) _value));
			} else if (_value instanceof byte[]) {
				// if is a BLOB
				// convert the Blob to Hexadecimal stringt
				_tVal = BytesUtils.bytesToHexa((byte[]) _value);
			} else if (_value instanceof Timestamp) {
				// if is a Timestamp
				// Use a Database Formated TimeStamp, if no use the
				// given timestamp format
				if (_timestampFormat == null) {
					_tVal =  DateTimeUtil.getDB2Timestamp((Timestamp) _value);
				} else if (_timestampFormat.equals(DateTimeUtil.db2TimestampFormat)) {
					_tVal =  DateTimeUtil.getDB2Timestamp((Timestamp) _value);
				} else if (_timestampFormat.equals(DateTimeUtil.oraTimestampFormat)) {
					_tVal =  DateTimeUtil.getOracleTimestamp((Timestamp) _value);
				} else {
					_tVal =  DateTimeUtil.getStringTimestamp((Timestamp) _value, _timestampFormat);
				}
			} else if (_value instanceof Double) {
				if (((Double) _value).isInfinite()) {
					_tVal = "infinite"; //$NON-NLS-1$
				} else if (((Double) _value).isNaN()) {
					_tVal = "NaN"; //$NON-NLS-1$
				} else {
					// valueOf goes through Double.toString, so 0.1 gives scale 1 rather than the
					// long binary expansion.
					BigDecimal _bd = BigDecimal.valueOf(((Double) _value).doubleValue());
					if (_format != null) {
						// if user set format convert the BigDecimal to tring
						// using the format
						_tVal = _bd;
					} else {
						// A scale above ten would be cut by scaleFormat, so the BigDecimal is kept
						// and its toString is used instead.
						if (_bd.scale() > 10) {

							// if the scale is greater than ten, keep the
							// BigDecimal as it is
							_tVal = _bd;
						} else {
							// if the scale is up to ten, show the number
							// standard format
							_tVal = scaleFormat.format(_bd);
						}
					}
				}
			} else if (_value instanceof String) {
				// remove any character space in the right side
				_tVal = StringUtils.rtrim((String) _value);
			} else {
				_tVal = _value;
			}
			// if the value has a format, format it....
			if (_format != null) {
				// If the format rejects the value type, the plain toString is used instead.
				try {
					_text = _format.format(_tVal);
				} catch (Exception e) {
					// format the value
					_text = _tVal.toString();
					e.getMessage();
				}
			} else {
				// if not has format, convert to string
				_text = _tVal.toString();
			}

			// if has value, add the prefix and sufix to it
			if (_text.trim().length() > 0) {
				// if has prefix, add it
				if (_prefix != null) {
					StringBuffer _sb = new StringBuffer(_prefix);
					_sb.append(" "); //$NON-NLS-1$
					_sb.append(_text);
					_text = _sb.toString();
				}
				// if has sufix, add it
				if (_suffix != null) {
					StringBuffer _sb = new StringBuffer(_text);
					_sb.append(" "); //$NON-NLS-1$
					_sb.append(_suffix);
					_text = _sb.toString();
				}
			}
		} else {
			_text = _nullValue;
		}
		// Return the formated cell
		return _text;
	}
	/**
	 * Return the value for the cell
	 * @return the Object value
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * Set the value for this cell
	 * @param _value the Object value
	 */
	public void setValue(Object _value) {
		value = _value;
	}

	@Override
	public String toString() {
		return getText();
	}
}
