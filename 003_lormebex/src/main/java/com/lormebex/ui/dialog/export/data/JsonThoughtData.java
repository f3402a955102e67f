package com.lormebex.ui.dialog.export.data;

/**
 * What a node of the export's navigation tree shows: the thought's title, its link and its icon.
 */
public class JsonThoughtData {

	private String title;
	private JsonThoughtAttr attr;
	private String icon;

	/**
	 * The values are stored as given, with no null check, and no setter changes them later.
	 */
	public JsonThoughtData(String title, JsonThoughtAttr attr, String icon) {
		this.title = title;
		this.attr = attr;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public JsonThoughtAttr getAttr() {
		return attr;
	}

	public String getIcon() {
		return icon;
	}
}
