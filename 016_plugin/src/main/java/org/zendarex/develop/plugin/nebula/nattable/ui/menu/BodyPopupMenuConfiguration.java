/*
 * Adds a right-click popup menu to the body of a NatTable. The constructor creates a
 * PopupMenuBuilder for the given table and builds the SWT Menu immediately. configureUiBindings
 * then binds that menu to a mouse-down in cells labelled BODY. Callers pass item providers to the
 * builder through addMenuItem, and can reach the builder and the menu through the getters.
 */
package org.zendarex.develop.plugin.nebula.nattable.ui.menu;

import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.AbstractUiBindingConfiguration;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.ui.matcher.MouseEventMatcher;
import org.eclipse.nebula.widgets.nattable.ui.menu.IMenuItemProvider;
import org.eclipse.nebula.widgets.nattable.ui.menu.PopupMenuAction;
import org.eclipse.nebula.widgets.nattable.ui.menu.PopupMenuBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;

public class BodyPopupMenuConfiguration extends AbstractUiBindingConfiguration {
	/**
	 * The menu is built once in the constructor, and the same instance is handed to every
	 * PopupMenuAction that configureUiBindings registers.
	 */
	private Menu menu;
	private PopupMenuBuilder popupMenuBuilder;

	public BodyPopupMenuConfiguration(NatTable nattable) {
		this.popupMenuBuilder = new PopupMenuBuilder(nattable);
		this.menu = popupMenuBuilder.build();
	}
	
	public void addMenuItem(String title, IMenuItemProvider itemProvider){
		this.popupMenuBuilder.withMenuItemProvider(title, itemProvider);
	}

	public PopupMenuBuilder getPopupMenuBuilder() {
		return popupMenuBuilder;
	}
	
	public Menu getMenu(){
		return this.menu;
	}

	@Override
	public void configureUiBindings(UiBindingRegistry uiBindingRegistry) {
		// Right mouse button (3) in the body region opens the popup menu
		uiBindingRegistry.registerMouseDownBinding(new MouseEventMatcher(SWT.NONE, "BODY", 3), new PopupMenuAction(this.menu));
	}
}
