package org.zendarex.develop.framework.columnInfo;

import java.text.Format;
import java.util.List;

/**
 * Describes a column header of a result grid: a single column (name, alignment, format, prefix,
 * suffix, visibility) or a group whose columns are its children.
 */
public class ColumnHeaderInfo {
	private String name;
	private int align;
	private Format format;
	private String prefix;
	private String suffix;
	/**
	 * Defaults to true, so group headers, which never set it, count as visible.
	 */
	private boolean colVisible = true;
	private List<ColumnHeaderInfo> columns;

	/** A single column. */
	public ColumnHeaderInfo(String name, int align, Format format, String prefix, String suffix, boolean colVisible) {
		this.name = name;
		this.align = align;
		this.format = format;
		this.prefix = prefix;
		this.suffix = suffix;
		this.colVisible = colVisible;
	}

	/** A group of columns. */
	public ColumnHeaderInfo(String name, List<ColumnHeaderInfo> columns) {
		this.name = name;
		this.columns = columns;
	}

	/**
	 * A group is recognised only by having a child list. An empty list still makes a group, while
	 * the single-column constructor leaves it null.
	 */
	public boolean isGroup() {
		return columns != null;
	}

	public String getName() {
		return name;
	}

	public int getAlign() {
		return align;
	}

	public Format getFormat() {
		return format;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public boolean getisColVisible() {
		return colVisible;
	}

	public List<ColumnHeaderInfo> getColumns() {
		return columns;
	}
}
