/*
 * Constants shared by the tab layout code: four side codes, plus the element and attribute names
 * of its stored layout tree, from the root tag down to item references.
 */
package org.zendarex.develop.plugin.tabsash.misc;

public interface ITabConstants {
	/**
	 * Side codes run from 1 to 4, so none of them equals the int default 0 of an unset
	 * relationship field.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;
	
	public static final String TAG_ROOT = "tabRoot";
	public static final String TAG_TABCOMPOSITE = "tabComposite";
	public static final String TAG_TABCONTAINER = "tabContainer";
	public static final String TAG_TABFOLDER = "tabFolder";
	public static final String TAG_TABITEM = "tabItem";
	public static final String TAG_TABITEMREF = "tabItemRef";
	
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_ID = "id";
	public static final String ATTR_TEXT = "text";
	public static final String ATTR_TOOLTIP = "tooltip";
	public static final String ATTR_ACTIVE_TABCONTAINER = "activeTabContainer";
	public static final String ATTR_RELATIVE = "relative";
	public static final String ATTR_RELATIONSHIP = "relationship";
	public static final String ATTR_RATIO = "ratio";
	public static final String ATTR_CONTENT = "content";

	public static final String ATTR_CONTENT_REUSE = "contentReuse";
	public static final String ATTR_CLOSEABLE = "closeable";
	public static final String ATTR_REFERENCE = "ref";
	public static final String ATTR_CHARTTYPE = "chartType";
	public static final String GROUP_STANDARD = "GROUP_STANDARD";
}
