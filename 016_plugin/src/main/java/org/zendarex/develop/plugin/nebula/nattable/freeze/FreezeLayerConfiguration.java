/*
 * Registers a keyboard shortcut on the table's UI bindings that runs FreezeGridAction to freeze
 * the grid.
 */
package org.zendarex.develop.plugin.nebula.nattable.freeze;

import org.eclipse.nebula.widgets.nattable.config.AbstractUiBindingConfiguration;
import org.eclipse.nebula.widgets.nattable.freeze.action.FreezeGridAction;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.ui.matcher.KeyEventMatcher;
import org.eclipse.swt.SWT;

/**
 * Adds Keyboard shortcut(s)
 */
public class FreezeLayerConfiguration extends AbstractUiBindingConfiguration {

    /**
     * 102 is the character code of lowercase f, which SWT reports as the key code for that letter
     * key. Both modifiers must be held.
     */
    @Override
    public void configureUiBindings(UiBindingRegistry uiBindingRegistry) {
        // MOD1 + MOD2 + F freezes the grid
        uiBindingRegistry.registerKeyBinding(new KeyEventMatcher(SWT.MOD1 | SWT.MOD2, 102),
                new FreezeGridAction(true));
    }
}
