/*
 * Produces the text, image, colors and font of each cell in a Nebula Grid or SWT Table showing
 * DSGrid rows. The getters take the cell out of the row through getCellObject and look up the
 * column widget through getColumn, whose data may carry a DSGridColumnModel with defaults. Colors
 * and fonts are taken from the cell model, then the row item, then the column model. Text goes
 * through formatCellText, which converts JDBC and numeric values by type and then applies format,
 * prefix, suffix and null text. timestampFormat, kindOfDB and isRemoveNewLine change the text and
 * can be set by constructor or setter.
 */
package org.zendarex.develop.plugin.nebula.grid.providers;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import oracle.sql.TIMESTAMP;

import org.zendarex.develop.framework.util.BytesUtils;
import org.zendarex.develop.framework.util.DateTimeUtil;
import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridItemModel;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;

/**
 * Manage all providers for DSGrid viewers.
 * <p>
 * <i>timestampFormat</i> lets user change the default timestamp format for DB2 and Oracle database.
 * </p>
 * <p>
 * Example EN: "yyyy-MM-dd-HH.mm.ss.SSSSSS" or "dd-MMM-yy HH.mm.ss"
 * Example FR: "dd/MM/yyyy HH:mm:ss:SSS".
 * </p>
 * <p>
 * <i>setRemoveNewLine</i> lets user care about String cell content. If editor contains char as '\r\n\t' 
 * them should be removed for better display. 
 * </p>
 */
public class DSGridTableLabelProvider extends AbstractDSGridTableLabelProvider implements ITableColorProvider, ITableFontProvider, ITableLabelProvider {
	/**
	 * Control whose columns hold DSGridColumnModel data and whose "KEY_NULL_STRING" data, if it is
	 * a String, is shown for null cells; it must be a Grid or Table for column lookups to succeed.
	 */
	protected Control target = null;
	protected boolean isRemoveNewLine = false;
	/**
	 * Database type code. In the shown code only the value 3 changes how java.sql.Date cells are
	 * written, and the default 1 passes them on unchanged.
	 */
	protected int kindOfDB = 1;	
	
	/**
	 * Each constructor sets only some options, and the rest keep their defaults (null
	 * timestampFormat, no newline removal, kindOfDB 1) until a setter changes them.
	 */
	public DSGridTableLabelProvider(Control target) {
		this.target = target;
	}

	public DSGridTableLabelProvider(Control target, String timestampFormat) {
		this.target = target;
		this.timestampFormat = timestampFormat;
	}
	
	public DSGridTableLabelProvider(Control target, String timestampFormat, int kindOfDB) {
		this.target = target;
		this.timestampFormat = timestampFormat;
		this.kindOfDB = kindOfDB;
	}	

	public DSGridTableLabelProvider(Control target, boolean isRemoveNewLine) {
		this.target = target;
		this.isRemoveNewLine = isRemoveNewLine;
	}	
	
	/**
	 * The cell's own image wins over the column's, and a null cell gets no image even when its
	 * column defines one.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		Image image = null;
		Object obj = getCellObject(element, columnIndex);
		if( obj != null ) {
			if( obj instanceof DSGridCellModel ) {
				image = ((DSGridCellModel)obj).getImage();
			}
			
			if( image == null ) {
				Item column = getColumn(columnIndex);
				if( column != null ) {
					Object columnData = column.getData();
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel )
						image = ((DSGridColumnModel)columnData).getImage();
				}
			}
		}
		
		return image;
	}

	public String getColumnText(Object element, int columnIndex) {
		String result = null;
		DSGridColumnModel dsGridColumnModel = null;

		// The column model stays null if the target is disposed, is neither Grid nor Table, or its
		// column carries other data; formatCellText then falls back to plain conversion.
		Item column = getColumn(columnIndex);
		if( column != null ) {
			Object columnData = column.getData();
			if( column != null && columnData != null && columnData instanceof DSGridColumnModel )
				dsGridColumnModel = (DSGridColumnModel)columnData;
		}

		result = formatCellText(getCellObject(element, columnIndex), dsGridColumnModel);
		
		// Each carriage return, line feed or tab becomes one space, so "a\r\nb" shows as "a  b"
		// with two spaces.
		if( this.isRemoveNewLine == true ) {
			result = result.replaceAll("[\r\n\t]"," ");
		}

		return result;
	}

	/**
	 * Data are formatted with default DSGridColumnModel class or a specific DSGridCellModel. 
	 * Text is exported from prefix, value, and suffix stuffs.
	 * 
	 * @param cellObject
	 * @param column
	 * @return A text value from cell object including prefix and suffix.
	 */
	private String formatCellText(Object cellObject, DSGridColumnModel column) {
		String result = null;
		Object source = null;

		// There are three paths: a DSGridCellModel, a raw value converted by type, or null, which
		// takes the null text.
		if( cellObject != null ) {
			if( cellObject instanceof DSGridCellModel ) {
				// Without a column model, the cell's value is formatted again as a raw value, and
				// the cell's own format, prefix and suffix are not used.
				DSGridCellModel dsGridCellModel = (DSGridCellModel)cellObject;
				
				// Format, prefix, suffix and null text each come from the cell when set there and
				// otherwise from the column, so a cell can override just its suffix.
				if( column != null ) {
					result = DSGridCellModel.getText(dsGridCellModel.getValue(),
																						  this.timestampFormat, 
																						  (dsGridCellModel.getFormat() == null ? column.getFormat() : dsGridCellModel.getFormat()), 
								 														(dsGridCellModel.getPrefix() == null ? column.getPrefix() : dsGridCellModel.getPrefix()),
																						  (dsGridCellModel.getSuffix() == null ? column.getSuffix() : dsGridCellModel.getSuffix()),
																						  (dsGridCellModel.getNullValue() == null ? column.getNullValue() : dsGridCellModel.getNullValue()));
				}
				else
					result = formatCellText(((DSGridCellModel)cellObject).getValue(), column);
				
			}
			else {
				String textData = null;
				Object timestampResult = null;
				
				// Clob text is read whole and right-trimmed, like plain Strings below.
				if( cellObject instanceof Clob ) {
					source = StringUtils.rtrim((String)StringUtils.getStringFromClob((Clob)cellObject));
				}
				else if( cellObject instanceof byte[] ) {  	// also support BLOB case
					// Binary values are shown as hexadecimal text from BytesUtils.
					source = BytesUtils.bytesToHexa((byte[])cellObject);
				}
				else if( cellObject instanceof java.sql.Timestamp ) {
					// A null format or the DB2 format uses the DB2 rendering, the Oracle format
					// uses the Oracle rendering, and any other string is used as a date pattern.
					if( this.timestampFormat == null )
						source = DateTimeUtil.getDB2Timestamp((java.sql.Timestamp)cellObject);
					else {
						if( this.timestampFormat.equals(DateTimeUtil.db2TimestampFormat) ) {							
							source = DateTimeUtil.getDB2Timestamp((java.sql.Timestamp)cellObject);
						}
						else if( this.timestampFormat.equals(DateTimeUtil.oraTimestampFormat) ) {							
							source = DateTimeUtil.getOracleTimestamp((java.sql.Timestamp)cellObject);
						}
						else {
							source = DateTimeUtil.getStringTimestamp((java.sql.Timestamp)cellObject, this.timestampFormat);
						}
					}
				}
				else if( cellObject instanceof oracle.sql.TIMESTAMP ) {
					try {
						// The Oracle value is turned into a java.sql.Timestamp first, so it
						// follows the same format choice as the branch above.
						Timestamp timeValue = ((oracle.sql.TIMESTAMP)cellObject).timestampValue();
						// A conversion failure leaves source null here.
						if( this.timestampFormat == null )
							source = DateTimeUtil.getDB2Timestamp((java.sql.Timestamp)timeValue);
						else {
							if( this.timestampFormat.equals(DateTimeUtil.db2TimestampFormat) ) {							
								source = DateTimeUtil.getDB2Timestamp((java.sql.Timestamp)timeValue);
							}
							else if( this.timestampFormat.equals(DateTimeUtil.oraTimestampFormat) ) {							
								source = DateTimeUtil.getOracleTimestamp((java.sql.Timestamp)timeValue);
							}
							else {
								source = DateTimeUtil.getStringTimestamp((java.sql.Timestamp)timeValue, this.timestampFormat);
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if( cellObject instanceof Double ) {
					// BigDecimal cannot hold infinity or NaN, so those values are replaced by
					// words before any conversion.
					if( ((Double)cellObject).isInfinite() )
						source = "infinite";							
					else if( ((Double)cellObject).isNaN() )
						source = "NaN";							
					else {
						// BigDecimal.valueOf goes through Double.toString, so 0.1 gives scale 1
						// rather than the long binary expansion, and 1.0E-11 gives scale 12.
						BigDecimal bigDouble = BigDecimal.valueOf(((Double)cellObject).doubleValue());
						// A column format gets the raw BigDecimal. Otherwise, up to 10 decimal
						// places use the shared scaleFormat and more are passed on unformatted, so
						// 1.5 is formatted while 1.0E-11 is not.
						if( column != null && column.getFormat() != null )
							source = bigDouble;
						else if( bigDouble.scale() <= 10 )
							source = DSGridCellModel.scaleFormat.format(bigDouble);
						else
							source = bigDouble;
					}
				}
				else if( cellObject instanceof String ) {
					source = StringUtils.rtrim((String)cellObject);
				}
				else if( cellObject instanceof java.sql.Date ) { // database type 3 shows dates as timestamps
					// Any code other than 3 hands the Date to getText unchanged.
					switch(kindOfDB) {
						case 3: {
							// The DB2 and Oracle renderings are cut to their first 19 characters,
							// while a custom pattern is used in full.
							if( this.timestampFormat == null )
								source = DateTimeUtil.getDB2Timestamp(new Timestamp(((java.sql.Date)cellObject).getTime())).substring(0,19);
							else {
								if( this.timestampFormat.equals(DateTimeUtil.db2TimestampFormat) ) {							
									source = DateTimeUtil.getDB2Timestamp(new Timestamp(((java.sql.Date)cellObject).getTime())).substring(0,19);
								}
								else if( this.timestampFormat.equals(DateTimeUtil.oraTimestampFormat) ) {							
									// Another custom format is used as a pattern below.
									source = DateTimeUtil.getOracleTimestamp(new Timestamp(((java.sql.Date)cellObject).getTime())).substring(0,19);
								}
								else {
									source = DateTimeUtil.getStringTimestamp(new Timestamp(((java.sql.Date)cellObject).getTime()), this.timestampFormat);
								}
							}		        
							break;
						}
						default: {
							source = cellObject;
						}
					}
				}
				else {
					source = cellObject;
				}

				// With a column model, the converted value still goes through
				// DSGridCellModel.getText for format, prefix, suffix and null text; without one it
				// is shown via toString.
				if( column != null )
					result = DSGridCellModel.getText(source, this.timestampFormat, column.getFormat(), column.getPrefix(), column.getSuffix(), column.getNullValue());
				else
					result = source.toString();

			}
		}
		else {
			// For a null cell, the target's "KEY_NULL_STRING" text wins over the column's null
			// value, and with neither the cell is blank.
			if( target.getData("KEY_NULL_STRING") instanceof String ) {
				result = (String)target.getData("KEY_NULL_STRING");
			}
			else if( column != null )
				result = DSGridCellModel.getText(cellObject, this.timestampFormat, column.getFormat(), column.getPrefix(), column.getSuffix(), column.getNullValue());
			else
				result = "";
		}
		
		return result;
	}

	/**
	 * Precedence is cell model, then row item, then column model. A null cell skips the first step
	 * but can still take the row or column color.
	 */
	public Color getBackground(Object element, int columnIndex) {
		Color result = null;

		Object obj = getCellObject(element, columnIndex);
		if( obj != null ) {
			if( obj instanceof DSGridCellModel ) {
				result = ((DSGridCellModel)obj).getBackground();
			}
			
			if( result == null && element instanceof DSGridItemModel ) {
				result = ((DSGridItemModel)element).getBackground();
			}

			if( result == null ) {
				Item column = getColumn(columnIndex);
				if( column != null ) {
					Object columnData = column.getData();
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel ) {
						result = ((DSGridColumnModel)columnData).getBackground();
					}
				}
			}
		}
		else {
			if( element instanceof DSGridItemModel ) {
				result = ((DSGridItemModel)element).getBackground();
			}

			if( result == null ) {
				Item column = getColumn(columnIndex);
				if( column != null ) {
					Object columnData = column.getData();
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel ) {
						result = ((DSGridColumnModel)columnData).getBackground();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same precedence as getBackground, but a null cell gets no foreground at all, leaving the
	 * widget default.
	 */
	public Color getForeground(Object element, int columnIndex) {
		Color result = null;

		Object obj = getCellObject(element, columnIndex);
		if( obj != null ) {
			if( obj instanceof DSGridCellModel ) {
				result = ((DSGridCellModel)obj).getForeground();
			}

			if( result == null && element instanceof DSGridItemModel ) {
				result = ((DSGridItemModel)element).getForeground();
			}
			if( result == null ) {
				Item column = getColumn(columnIndex);
				if( column != null ) {
					Object columnData = column.getData();
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel ) {
						result = ((DSGridColumnModel)columnData).getForeground();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Font follows the cell, row, column order, and a null cell returns null.
	 */
	public Font getFont(Object element, int index) {
		Font result = null;

		Object obj = getCellObject(element, index);
		if( obj != null ) {
			if( obj instanceof DSGridCellModel ) {
				result = ((DSGridCellModel)obj).getFont();
			}

			if( result == null && element instanceof DSGridItemModel )
				result = ((DSGridItemModel)element).getFont();
			if( result == null ) {
				Item column = getColumn(index);
				if( column != null ) {
					Object columnData = column.getData();
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel )
						result = ((DSGridColumnModel)columnData).getFont();
				}
			}
		}

		return result;
	}

	/**
	 * A List row yields its entry at the column index, so each row list needs at least as many
	 * entries as there are columns; any other element is treated as the cell itself.
	 */
	protected Object getCellObject(Object element, int index) {
		Object obj = element;
		// In a DSGrid, row elements are List type.
		if( obj != null && element instanceof List )
			obj = ((List<?>)element).get(index);

		return obj;
	}

	/**
	 * Returns null when the target is missing, disposed, or neither a Grid nor a Table, which
	 * makes every column-based fallback skip.
	 */
	protected Item getColumn(int index) {
		if( this.target != null && !this.target.isDisposed() ) {
			if( this.target instanceof Grid )
				return ((Grid)this.target).getColumn(index);
			else if( target instanceof Table )
				return ((Table)target).getColumn(index);									
		}

		return null;
	}

	/**
	 * This method indicate if we should remove new-line and tab character. Default value is false.
	 * <p>
	 * <b>/!\</b> New-lines and tabs will be replaced by spaces everywhere in the displayed text.
	 * </p>
	 * @param isRemoveNewLine
	 */
	public void setRemoveNewLine(boolean isRemoveNewLine) {
		this.isRemoveNewLine = isRemoveNewLine;
	}	
	
	/**
	 * Result sets can contain java.sql.Date values whose display depends on
	 * the current database type. It is set here.
	 * 
	 * @param kind : database type code
	 */
	public void setKindOfDB(int kind) {
		this.kindOfDB = kind;
	}	
	
}
