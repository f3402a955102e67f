/*
 * Holds the holder and resource element models, plus the font used for titles and the connector
 * message that have no font of their own. The constructor sets the location to (5,5), which
 * HRModelFigure takes as the origin for titles and connector points. It also loads the default
 * font from FontFactory.
 */
package org.zendarex.develop.plugin.gef.HR.model;

import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.zendarex.develop.plugin.gef.model.ElementModel;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Font;

/** 
 * HRModel
 * Model of the hold / require relationship between a holder and a resource
 */
public class HRModel extends ElementModel {

	private HRElementModel holderElementModel = null;
	private HRElementModel resourceElementModel = null;
	private Font defaultFont = null;

	/**
	 * HRModelFigure reads this location once in its constructor, so later changes do not move an
	 * already built figure.
	 */
	public HRModel(){
		this.setLocation(new Point(5,5));
		this.defaultFont = FontFactory.getInstance().getFont("ZOSReportLockGefFont");
	}
	
	public Font getDefaultFont() {
		return defaultFont;
	}
	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}
	public HRElementModel getHolderElementModel() {
		return holderElementModel;
	}
	public void setHolderElementModel(HRElementModel holderElementModel) {
		this.holderElementModel = holderElementModel;
	}
	public HRElementModel getResourceElementModel() {
		return resourceElementModel;
	}
	public void setResourcedElementModel(HRElementModel resourcedElementModel) {
		this.resourceElementModel = resourcedElementModel;
	}
}
