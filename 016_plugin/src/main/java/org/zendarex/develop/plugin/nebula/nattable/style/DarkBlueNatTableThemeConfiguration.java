/*
 * Dark blue variant of the base theme. After the base constructor it replaces the colors, centers
 * the column header text and swaps the header painters for gradient-filled ones. It also grays out
 * every selection state, colors the freeze separator yellow, and turns on grid lines in the column
 * header and corner.
 */
package org.zendarex.develop.plugin.nebula.nattable.style;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.nebula.nattable.painter.cell.TextPainter;
import org.zendarex.develop.plugin.nebula.nattable.data.convert.DSDisplayConverter;
import org.eclipse.nebula.widgets.nattable.painter.cell.GradientBackgroundPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.PaddingDecorator;
import org.eclipse.nebula.widgets.nattable.sort.painter.SortIconPainter;
import org.eclipse.nebula.widgets.nattable.sort.painter.SortableHeaderTextPainter;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.ui.util.CellEdgeEnum;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;

public class DarkBlueNatTableThemeConfiguration extends DSNatTableThemeConfiguration {

		public DarkBlueNatTableThemeConfiguration(DSDisplayConverter converter) {
			super(converter);

			ColorFactory factory = ColorFactory.getInstance();
			filterRowBgColor = factory.getColor("ColorThemeDarkBlueTabHeaderBG2");

			// Odd and even rows get the same color, so this theme shows no row striping.
			oddRowBgColor = factory.getColor("ColorThemeDarkBlueGrid1");
			evenRowBgColor = factory.getColor("ColorThemeDarkBlueGrid1");
			gridLineColor = factory.getColor("ColorThemeDarkBlueGridBorder");

			cHeaderHAlign = HorizontalAlignmentEnum.CENTER;
			cHeaderBgColor = factory.getColor("ColorThemeDarkBlueGridHeader");
			cHeaderGradientBgColor = factory.getColor("ColorThemeDarkBlueGridHeader");
			cHeaderGradientFgColor = factory.getColor("ColorThemeDarkBlueGridHeaderStart");

			// Header text gets 2 pixels of padding on its left and right sides and none on top or
			// bottom, and the decorator paints no background of its own.
			PaddingDecorator dec = new PaddingDecorator(new TextPainter(false, false),0,2,0,2,false);
			// The gradient painter fills the header background between the two header gradient
			// colors set above.
			cHeaderCellPainter = new GradientBackgroundPainter(dec, true);
			rHeaderBgColor = factory.getColor("ColorThemeDarkBlueGridHeader");
			

			// Header, full-selection and anchor selections all use dark gray, for both the plain
			// and the gradient background colors.
			cHeaderSelectionBgColor = GUIHelper.COLOR_DARK_GRAY; 
			cHeaderFullSelectionBgColor = GUIHelper.COLOR_DARK_GRAY;

			cHeaderSelectionGradientBgColor = GUIHelper.COLOR_DARK_GRAY; 			
			cHeaderSelectionGradientFgColor = GUIHelper.COLOR_DARK_GRAY;

			rHeaderSelectionBgColor = GUIHelper.COLOR_DARK_GRAY;			
			rHeaderFullSelectionBgColor = GUIHelper.COLOR_DARK_GRAY;
			selectionAnchorSelectionBgColor = GUIHelper.COLOR_DARK_GRAY;
			
			// Table Sort Header 
			sortHeaderCellPainter = new GradientBackgroundPainter(new PaddingDecorator(new SortableHeaderTextPainter(new TextPainter(false, false), CellEdgeEnum.RIGHT, new SortIconPainter(false, true), false, 0, false), 0, 2, 0, 2, false), true);

			freezeSeparatorColor = GUIHelper.COLOR_YELLOW;
			
			renderColumnHeaderGridLines = true;
			renderCornerGridLines = true;
		}

	}
