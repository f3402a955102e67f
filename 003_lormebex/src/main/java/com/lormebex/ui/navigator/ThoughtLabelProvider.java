/*
 * Supplies tree labels, icons and colors for navigator elements: text comes from toString, and
 * ThoughtGroup nodes get a composed icon and colors derived from the group color. Other elements
 * get the default simple-thought icon and null colors, which leave the viewer's defaults in place.
 */
package com.lormebex.ui.navigator;

import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.ui.navigator.model.ThoughtGroup;
import com.lormebex.ui.support.UiHelper;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class ThoughtLabelProvider extends LabelProvider implements
		IColorProvider {

	@Override
	public String getText(Object element) {
		return element.toString();
	}

	/**
	 * The default icon is looked up first and is replaced only for ThoughtGroup elements.
	 */
	@Override
	public Image getImage(Object element) {
		Image image = ImageManager.getInstance()
				.getImage("icons/items/simpleThoughtNew.png");
		if (element instanceof ThoughtGroup) {

			ThoughtGroup group = (ThoughtGroup) element;
			image = UiHelper.composeThoughtImage(group.getId(), group.getType(),
					group.getColor(), group.getState(), group.getPriority(),
					group.getProjectState());
		}
		return image;
	}

	/**
	 * Black or light-grey group colors get a neutral background, GREY_110 on the dark theme and
	 * WHITE otherwise; white becomes GREY_110 only on the dark theme. Any other color, or null, is
	 * used directly as the background.
	 */
	@Override
	public Color getBackground(Object element) {
		Color backColor = null;
		if (element instanceof ThoughtGroup) {
			Color displayColor = ((ThoughtGroup) element).getColor();
			if (isBlackColor(displayColor) || isSpecialColor(displayColor)) {
				if (UiHelper.isDarkTheme()) {
					backColor = ColorManager.getInstance().getThemeColor(
							ColorPalette.GREY_110);
				} else {
					backColor = ColorManager.getInstance().getThemeColor(
							ColorPalette.WHITE);
				}
			} else {
				if (isTintColor(displayColor) && UiHelper.isDarkTheme()) {
					backColor = ColorManager.getInstance().getThemeColor(
							ColorPalette.GREY_110);
				} else {
					backColor = displayColor;
				}
			}
		}
		return backColor;
	}

	/**
	 * Only a light-grey group color sets a foreground, LIGHT_GREY; every other case returns null,
	 * so the viewer's default is used.
	 */
	@Override
	public Color getForeground(Object element) {
		Color foreColor = null;

		if (element instanceof ThoughtGroup) {
			Color backColor = ((ThoughtGroup) element).getColor();
			if (isSpecialColor(backColor)) {
				foreColor = ColorManager.getInstance().getThemeColor(
						ColorPalette.LIGHT_GREY);
			}
		}

		return foreColor;
	}

	/**
	 * The three helpers compare RGB channels exactly, so a color that is off by one unit does not
	 * match; null never matches.
	 */
	private boolean isSpecialColor(Color col) {
		boolean is = false;
		if (col != null && col.getGreen() == ColorPalette.LIGHT_GREY.getGreen()
				&& col.getBlue() == ColorPalette.LIGHT_GREY.getBlue()
				&& col.getRed() == ColorPalette.LIGHT_GREY.getRed()) {
			is = true;
		}
		return is;
	}

	private boolean isBlackColor(Color col) {
		boolean is = false;
		if (col != null && col.getGreen() == 0 && col.getBlue() == 0
				&& col.getRed() == 0) {
			is = true;
		}
		return is;
	}

	private boolean isTintColor(Color col) {
		boolean is = false;
		if (col != null && col.getGreen() == ColorPalette.WHITE.getGreen()
				&& col.getBlue() == ColorPalette.WHITE.getBlue()
				&& col.getRed() == ColorPalette.WHITE.getRed()) {
			is = true;
		}
		return is;
	}
}
