/*
 * Contract for a container of TabPart children: check and add, remove, replace or resize children,
 * and fill a Sashes object for a part.
 */
package org.zendarex.develop.plugin.tabsash.misc;

import org.zendarex.develop.plugin.tabsash.TabPart;

public interface ILayoutContainer {
	boolean allowsAdd(TabPart part);
	
	void add(TabPart child);
	
	TabPart[] getChildren();
	
	void remove(TabPart part);
	
	void replace(TabPart old, TabPart newPart);
	
	void findSashes(TabPart part, Sashes sashes);
	
	boolean allowsAutoFocus();
	
	void resizeChild(TabPart child);
}
