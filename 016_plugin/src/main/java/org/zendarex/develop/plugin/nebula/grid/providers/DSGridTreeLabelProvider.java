/*
 * Renders cells of a tree viewer built on a Nebula Grid or SWT Table in the same way as
 * DSGridTableLabelProvider, but rows may also be DSTreeNodeData whose data is the list of cells.
 * getCellObject picks the cell and getColumn the column widget, and the getters resolve styles
 * from cell model, then row, then column. formatCellText has no kindOfDB setting and no Oracle
 * TIMESTAMP branch, so java.sql.Date and such values go to getText unchanged. A null cell never
 * falls back to the column's null value.
 */
package org.zendarex.develop.plugin.nebula.grid.providers;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Timestamp;
import java.util.List;

import org.zendarex.develop.framework.util.BytesUtils;
import org.zendarex.develop.framework.util.DateTimeUtil;
import org.zendarex.develop.framework.util.StringUtils;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridCellModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridColumnModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSGridItemModel;
import org.zendarex.develop.plugin.nebula.grid.model.DSTreeNodeData;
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
 * Manage all providers for DSGridTree viewers.
 * <p>
 * <i>timestampFormat</i> lets user change the default timestamp format for DB2 and Oracle database.
 * </p>
 * <p>
 * Example EN: "yyyy-MM-dd-HH.mm.ss.SSSSSS" or "dd-MMM-yy HH.mm.ss"
 * Example FR: "dd/MM/yyyy HH:mm:ss:SSS".
 * </p>
 * <p>
 * <i>isRemoveNewLine</i> lets user care about String cell content. If editor contains char as '\r\n\t' 
 * them should be removed for better display. 
 * </p>
 */
public class DSGridTreeLabelProvider extends AbstractDSGridTableLabelProvider implements ITableColorProvider, ITableFontProvider, ITableLabelProvider {
	/**
	 * Control providing the column models and the "KEY_NULL_STRING" text for null cells.
	 */
	protected Control target = null;
	protected boolean isRemoveNewLine = false;

	/**
	 * Unset options keep their defaults: no timestampFormat and no newline removal.
	 */
	public DSGridTreeLabelProvider(Control target) {
		this.target = target;
	}

	public DSGridTreeLabelProvider(Control target, String timestampFormat) {
		this.target = target;
		this.timestampFormat = timestampFormat;
	}

	public DSGridTreeLabelProvider(Control target, boolean isRemoveNewLine) {
		this.target = target;
		this.isRemoveNewLine = isRemoveNewLine;
	}

	/**
	 * The cell image comes first, then the column's, and a null cell shows no image.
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
					if( column != null && columnData != null && columnData instanceof DSGridColumnModel ) {
						image = ((DSGridColumnModel)columnData).getImage();
					}
				}
			}
		}

		return image;
	}

	public String getColumnText(Object element, int columnIndex) {
		String result = null;
		DSGridColumnModel dsGridColumnModel = null;

		// A null column model makes formatCellText fall back to plain toString conversion.
		Item column = getColumn(columnIndex);
		if( column != null ) {
			Object columnData = column.getData();
			if( column != null && columnData != null && columnData instanceof DSGridColumnModel ) {
				dsGridColumnModel = (DSGridColumnModel)columnData;
			}
		}

		result = formatCellText(getCellObject(element, columnIndex), dsGridColumnModel);

		// Each carriage return, line feed or tab is replaced by a single space.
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

		if( cellObject != null ) {
			// A cell model's own format, prefix, suffix and null text override the column's one by
			// one; without a column, its raw value is formatted again by type.
			if( cellObject instanceof DSGridCellModel ) {
				DSGridCellModel dsGridCellModel = (DSGridCellModel)cellObject;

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
				// Clob and String values are right-trimmed, and byte arrays become hexadecimal
				// text.
				if( cellObject instanceof Clob ) {
					source = StringUtils.rtrim((String)StringUtils.getStringFromClob((Clob)cellObject));
				}
				else if( cellObject instanceof byte[] ) {  	// also support BLOB case
					source = BytesUtils.bytesToHexa((byte[])cellObject);
				}
				else if( cellObject instanceof java.sql.Timestamp ) {
					// A null or DB2 format picks the DB2 rendering, the Oracle format picks the
					// Oracle one, and any other string is used as a pattern.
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
				else if( cellObject instanceof Double ) {
					// BigDecimal cannot hold infinity or NaN, so those are shown as words before
					// any conversion.
					if( ((Double)cellObject).isInfinite() )
						source = "infinite";							
					else if( ((Double)cellObject).isNaN() )
						source = "NaN";							
					else {
						// The scale from Double.toString decides the path: 2.25 has scale 2 and
						// goes through scaleFormat, while 1.0E-11 has scale 12 and stays a raw
						// BigDecimal. A column format always gets the raw BigDecimal.
						BigDecimal bigDouble = BigDecimal.valueOf(((Double)cellObject).doubleValue());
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
				else {
					source = cellObject;
				}

				// Without a column model, the value is only converted with toString.
				if( column != null )
					result = DSGridCellModel.getText(source, this.timestampFormat, column.getFormat(), column.getPrefix(), column.getSuffix(), column.getNullValue());
				else
					result = source.toString();

			}
		}
		else {
			// Null cells show the target's "KEY_NULL_STRING" text when it is a String and
			// otherwise an empty string, never the column's null value.
			if( target.getData("KEY_NULL_STRING") instanceof String ) {
				result = (String)target.getData("KEY_NULL_STRING");
			}
			else
				result = "";
		}

		return result;
	}

	/**
	 * Background checks the cell model, then a DSGridItemModel row, then a DSGridItemModel held as
	 * a tree node's data, then the column.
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
			if( result == null && element instanceof DSTreeNodeData ) {
				Object data = ((DSTreeNodeData)element).getData();
				if( data instanceof DSGridItemModel )
					result = ((DSGridItemModel)data).getBackground();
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
			// For a null cell only a DSGridItemModel row color is used, and the column is not
			// consulted.
			if( element instanceof DSGridItemModel )
				result = ((DSGridItemModel)element).getBackground();
		}

		return result;
	}

	/**
	 * A null cell gets no foreground, and unlike getBackground, tree nodes are not checked for a
	 * row color.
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
	 * Font order is cell, then DSGridItemModel row, then column, and a null cell returns null.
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
	 * List rows and tree node data are indexed by column. For a DSTreeNodeData the data must be a
	 * List, and a list shorter than the column count fails in List.get.
	 */
	protected Object getCellObject(Object element, int index) {
		Object obj = element;
		if( obj != null ) {
			if( element instanceof List<?> )
				obj = ((List<?>)element).get(index);
			else if( element instanceof DSTreeNodeData ) {
				obj = ((List<?>)((DSTreeNodeData)element).getData()).get(index);
			}
		}

		return obj;
	}

	/**
	 * Returns null when the target is missing, disposed, or neither Grid nor Table.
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

}
