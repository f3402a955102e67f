/*
 * Green variant of the base theme that only replaces colors from the ColorFactory and keeps column
 * header text left-aligned. All painters are inherited from the base theme unchanged.
 */
package org.zendarex.develop.plugin.nebula.nattable.style;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.nebula.nattable.data.convert.DSDisplayConverter;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;

public class GreenNatTableThemeConfiguration extends DSNatTableThemeConfiguration {

	public GreenNatTableThemeConfiguration(DSDisplayConverter converter) {
		super(converter);

		ColorFactory factory = ColorFactory.getInstance();
		filterRowBgColor = factory.getColor("ColorGridDelta2");

		oddRowBgColor = factory.getColor("ColorThemeGreenGrid2");
		evenRowBgColor = factory.getColor("ColorThemeGreenGrid1");
		// Grid lines use the same color as even rows, so they blend into those rows.
		gridLineColor = factory.getColor("ColorThemeGreenGrid1");

		cHeaderHAlign = HorizontalAlignmentEnum.LEFT;
		cHeaderBgColor = factory.getColor("ColorThemeGreenGridHeader");
		rHeaderBgColor = factory.getColor("ColorThemeGreenGridHeader");
		
	}

}
