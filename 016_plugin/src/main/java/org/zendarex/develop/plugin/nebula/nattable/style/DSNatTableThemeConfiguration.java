/*
 * Base NatTable theme that adjusts the default theme's fields in its constructor and adds a
 * display converter when the theme is applied to a config registry. Colors are looked up by name
 * from the ColorFactory singleton. Subclasses call this constructor first and then overwrite
 * fields, and configureRegistry runs later, so the subclass values are the ones that get
 * registered.
 */
package org.zendarex.develop.plugin.nebula.nattable.style;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.nebula.nattable.painter.cell.TextPainter;
import org.zendarex.develop.plugin.nebula.nattable.data.convert.DSDisplayConverter;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.BeveledBorderDecorator;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.LineBorderDecorator;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.style.theme.DefaultNatTableThemeConfiguration;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;

public class DSNatTableThemeConfiguration extends DefaultNatTableThemeConfiguration {

	private DSDisplayConverter converter = null;
	
	public DSNatTableThemeConfiguration(DSDisplayConverter converter) {
		super();
		this.converter = converter;
		
		defaultFont = null;
		defaultHAlign = null;
		// Every body cell's text painter is wrapped in a line border.
		defaultCellPainter = new LineBorderDecorator(new TextPainter(false, true, 2));
		
		defaultSelectionFont = null;
		cHeaderSelectionFont = null;
		rHeaderSelectionFont = null;

		ColorFactory factory = ColorFactory.getInstance();
		filterRowBgColor = factory.getColor("ColorThemeUnknownGridFilter");

		// Row striping: odd rows use the widget background, and even rows use a factory color.
		oddRowBgColor = GUIHelper.COLOR_WIDGET_BACKGROUND;
		evenRowBgColor = factory.getColor("ColorThemeUnknownGrid2");


		cHeaderHAlign = HorizontalAlignmentEnum.LEFT;
		// All header and anchor selection states use the same widget shadow color.
		cHeaderSelectionBgColor = GUIHelper.COLOR_WIDGET_NORMAL_SHADOW;
		cHeaderFullSelectionBgColor = GUIHelper.COLOR_WIDGET_NORMAL_SHADOW;
		rHeaderSelectionBgColor = GUIHelper.COLOR_WIDGET_NORMAL_SHADOW;
		rHeaderFullSelectionBgColor = GUIHelper.COLOR_WIDGET_NORMAL_SHADOW;
		selectionAnchorSelectionBgColor = GUIHelper.COLOR_WIDGET_NORMAL_SHADOW;


		cHeaderCellPainter = new BeveledBorderDecorator(new TextPainter());
		
		
	}

    @Override
    public void configureRegistry(IConfigRegistry configRegistry) {
    	super.configureRegistry(configRegistry);
        // Runs after super.configureRegistry, and because no display mode or label is passed, the
        // converter is the general one for all cells.
        configRegistry.registerConfigAttribute(CellConfigAttributes.DISPLAY_CONVERTER, converter);
    }
	
}
