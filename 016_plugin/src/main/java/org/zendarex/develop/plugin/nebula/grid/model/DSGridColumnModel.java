package org.zendarex.develop.plugin.nebula.grid.model;

import java.text.Format;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

/**
 * Display settings for a grid column that cells inherit: alignment, format, prefix and suffix, the
 * text shown for null, tooltip, image and editability.
 */
public class DSGridColumnModel extends DSGridModel {
	private boolean autoAlign = false;

	private int align = SWT.CENTER;

	private Format format = null;

	private String prefix = null;

	private String suffix = null;

	/**
	 * Shown in place of a null cell value; it can be set to null, in which case a null value
	 * renders as null.
	 */
	private String nullValue = "(null)"; //$NON-NLS-1$

	private String toolTipText = null;
	
	private Image image = null;
	
	private boolean editable = false;

	/**
	 * The align value is stored as given; the field default of SWT.CENTER only applies before this
	 * call.
	 */
	public DSGridColumnModel(int _align) {
		setAlign(_align);
	}

	/**
	 * Set the column align
	 * @param _align the column align
	 */
	public void setAlign(int _align) {
		align = _align;
	}

	/**
	 * Return the column align
	 * @return the column align
	 */
	public int getAlign() {
		return align;
	}

	/**
	 * Return the column image
	 * @return the column image
	 */
	public Image getImage() {
		return image;
	}
	/**
	 * Return the column format
	 * @return the column format
	 */
	public Format getFormat() {
		return format;
	}
	/**
	 * Set the column format
	 * @param _format the column format
	 */
	public void setFormat(Format _format) {
		format = _format;
	}

	/**
	 * Return the column prefix
	 * @return the column prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Set the column prefix
	 * @param _prefix the column prefix
	 */
	public void setPrefix(String _prefix) {
		prefix = _prefix;
	}

	/**
	 * Return the column suffix
	 * @return the column suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * Set the column suffix
	 * @param _suffix the column suffix
	 */
	public void setSuffix(String _suffix) {
		suffix = _suffix;
	}

	/**
	 * Return the column nullValue
	 * @return the column nullValue
	 */
	public String getNullValue() {
		return nullValue;
	}

	/**
	 * Set the column nullValue
	 * @param _nullValue the column nullValue
	 */
	public void setNullValue(String _nullValue) {
		nullValue = _nullValue;
	}

	/**
	 * Return the column toolTipText
	 * @return the column toolTipText
	 */
	public String getToolTipText() {
		return toolTipText;
	}

	/**
	 * Set the column toolTipText
	 * @param _tooltipText the column toolTipText
	 */
	public void setToolTipText(String _tooltipText) {
		toolTipText = _tooltipText;
	}

	/**
	 * Set the column image
	 * @param _image the column image
	 */
	public void setImage(Image _image) {
		image = _image;
	}
	
	/**
	 * Return if the column is editable
	 * @return true if the column is editable
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Set if the column is editable
	 * @param _editable set if the column is editable
	 */
	public void setEditable(boolean _editable) {
		editable = _editable;
	}

	/**
	 * Has the grid column auto align the items data
	 * @return true if has auto align, false otherwise
	 */
	public boolean isAutoAlign() {
		return autoAlign;
	}

	/**
	 * Set if the grid column must auto align the items data
	 * @param _autoAlign set if has auto align
	 */
	public void setAutoAlign(boolean _autoAlign) {
		autoAlign = _autoAlign;
	}

}
