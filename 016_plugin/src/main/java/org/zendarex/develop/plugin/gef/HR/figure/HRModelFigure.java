/*
 * Lays out and draws a holder box and a resource box, with a connector line and an optional
 * message between them. The constructor first creates the ElementFigures, which store their sizes
 * in the element models. layoutElements then uses those sizes to set each element's location and
 * title position. layoutConnector derives the connector points from those locations, and the
 * figure's preferred size is saved into the model last. Element locations stay relative and become
 * XYLayout constraints at paint time. Title positions and connector points add origin, the model
 * location. The points map, titleOffset and firstPass are shared between layout and painting.
 */
package org.zendarex.develop.plugin.gef.HR.figure;

import java.util.HashMap;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.gef.HR.model.HRElementModel;
import org.zendarex.develop.plugin.gef.HR.model.HRModel;
import org.zendarex.develop.plugin.gef.model.TextLineData;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Main Figure for the hold / require relationship
 */
public class HRModelFigure extends Figure {

	private HRModel model = null; 
	private HRElementModel holderElementModel = null;
	private HRElementModel resourceElementModel = null;
	private ElementFigure holderFigure = null;
	private ElementFigure resourceFigure = null;
	/**
	 * Horizontal shift of the holder, and through it the resource, grown by layoutConnector when
	 * the message would start at or left of x = 0.
	 */
	private int titleOffset = 0;
	private Font defaultFont = null;
	private static final String POINT1 = "point1";
	private static final String POINT2 = "point2";
	private static final String POINT3 = "point3";
	private static final String POINT4 = "point4";
	/**
	 * Allows only one re-layout pass in layoutConnector, which stops its recursion.
	 */
	private boolean firstPass = true;
	/**
	 * Connector vertices POINT1..POINT3 and the message position POINT4, filled by layoutConnector
	 * and read by paintFigure.
	 */
	private HashMap<String,Point> points = new HashMap<String,Point>();
	/**
	 * Model location added to title and connector coordinates; the HRModel constructor sets it to
	 * (5,5).
	 */
	private Point origin = null;
	private Color lineColor =  ColorFactory.getInstance().getColor("ColorZOSReportLockLine_3");
	
	/**
	 * HRModelFigure
	 * @param model
	 */
	public HRModelFigure(HRModel model){
		this.model = model;
		this.holderElementModel = model.getHolderElementModel();
		this.resourceElementModel = model.getResourceElementModel();
		
		// When the model has no font, defaultFont stays null, and text falling back to it is
		// measured with a null font.
		if(model.getDefaultFont() != null){		
			this.defaultFont = model.getDefaultFont();	
		}
		
		setLayoutManager(new XYLayout());
		setOpaque(true);

		if(model.getHolderElementModel() != null){	
			holderFigure = new ElementFigure(model.getHolderElementModel(), 0);
			add(holderFigure);
		}
		if(model.getResourceElementModel() != null){
			resourceFigure = new ElementFigure(model.getResourceElementModel(), 1);
			add(resourceFigure);
		}

		// origin must be set before layoutElements, which adds it to every title position.
		origin = this.model.getLocation();
		layoutElements();
		
		// Connector points exist only when both elements are present; paintFigure draws the line
		// under the same condition.
		if(holderFigure != null && this.resourceElementModel != null){
			layoutConnector();	
		}
		model.setSize(getPreferredSize(-1, -1));
	}
	
	public IFigure getResourceFigure(){
		return resourceFigure;	
	}

	public IFigure getHolderFigure(){
		return holderFigure;	
	}
	
	/**
	 * layoutElements
	 * Determines the layout for the Holder and 
	 * Resource figures
	 * 
	 */
	private void layoutElements(){
		if(holderElementModel != null){
			layoutHolder();
		}
		if(resourceElementModel != null){
			layoutResource();
			if(this.resourceElementModel.getTitle() != null){	
				Point loc = new Point();
				Dimension size = new Dimension();
				
				Font font = (this.resourceElementModel.getTitle().getFont() != null) ? this.resourceElementModel.getTitle().getFont(): this.defaultFont; 
				size = FigureUtilities.getStringExtents(this.resourceElementModel.getTitle().getText(), font);
				// Right-aligns the title with the resource's right edge, just above it: x 75,
				// width 120, title width 50 and origin.x 5 give 75 + 120 - 50 + 5 = 150.
				loc.x = (this.resourceElementModel.getSize().width + this.resourceElementModel.getLocation().x - size.width) + origin.x;
				loc.y = (this.resourceElementModel.getLocation().y - size.height) + origin.y;
				this.resourceElementModel.getTitle().setLocation(loc);
			}	
		}
	}
	
	public void setFontData(FontData fontData){
		if (fontData != null){
			setFont(new Font(null, fontData));	
		}
	}
	
	/**
	 * layoutHolder
	 * lays out the Holder Figure
	 *
	 */
	private void layoutHolder(){
		Dimension size = new Dimension();
		if(this.holderElementModel.getTitle() != null){
			Font font = (this.holderElementModel.getTitle().getFont() != null) ? this.holderElementModel.getTitle().getFont(): this.defaultFont; 
			 size = FigureUtilities.getStringExtents(this.holderElementModel.getTitle().getText(), font);	
		}
		Point loc = new Point();
		// The holder sits titleOffset in from the left and one title height down, 0 without a
		// title, so its title fits above it.
		loc.x = titleOffset;
		loc.y = size.height;
		this.holderElementModel.setLocation(loc);
		if(this.holderElementModel.getTitle() != null){	
			TextLineData title = this.holderElementModel.getTitle();
			Point titleLoc = new Point();
			titleLoc.x = loc.x + origin.x;
			titleLoc.y = (loc.y - size.height) + origin.y;
			title.setLocation(titleLoc);	
		}	
	}
	
	/**
	 * layoutResource
	 * lays out the Resource Figure
	 *
	 */
	private void layoutResource(){	
		Dimension size = new Dimension();
		
		Point loc = new Point();
		if(this.holderElementModel != null){
			// The resource overlaps the holder's bottom-right corner: a holder at (0,15) sized
			// 120x80 puts it at (75,75).
			loc.x = (this.holderElementModel.getLocation().x + holderElementModel.getSize().width) - 45;
			loc.y = (this.holderElementModel.getLocation().y + holderElementModel.getSize().height) - 20;
		} else {
			if(this.resourceElementModel.getTitle() != null){
				Font font = (this.resourceElementModel.getTitle().getFont() != null) ? this.resourceElementModel.getTitle().getFont(): this.defaultFont; 
				size = FigureUtilities.getStringExtents(this.resourceElementModel.getTitle().getText(), font);	
			}
			// With no holder, the resource starts at x = 0, lowered by its title height.
			loc.y = size.height;
		}
		this.resourceElementModel.setLocation(loc);
	}
	
	/**
	 * layoutConnector
	 * Computes the points of the connector line between the
	 * two element models and the location of the lock message
	 *
	 */
	private void layoutConnector(){
		Point holderForeLoc = this.holderElementModel.getLocation();
		Dimension holderForeSize = this.holderElementModel.getSize();
		Point resourceForeLoc = this.resourceElementModel.getLocation();
		Dimension resourceForeSize = this.resourceElementModel.getSize();

		Point point1 = new Point();
		// Starts one third across the holder's bottom edge.
		point1.x = holderForeLoc.x + holderForeSize.width / 3 + origin.x;;
		point1.y = holderForeLoc.y + holderForeSize.height + origin.y;;

		Point point2 = new Point(point1);
		// Drops vertically to the resource's middle; height/4 is integer division, so a height of
		// 82 gives 20 * 2 = 40.
		point2.y = resourceForeLoc.y + resourceForeSize.height/4 * 2 + origin.y;;

		Point point3 = new Point(point2);
		// Runs horizontally from there to the resource's left edge.
		point3.x = resourceForeLoc.x + origin.x;;
		
		points.put(POINT1, point1);
		points.put(POINT2, point2);
		points.put(POINT3, point3);
	
		String lockMsg = model.getText();
		
		if(lockMsg != null && lockMsg.length() > 0){
			Dimension msgSize = FigureUtilities.getStringExtents(lockMsg, this.defaultFont);
			Point lockMsgLoc = new Point();	
			// The message sits 10 pixels left of the vertical segment and 10 below the holder's
			// bottom edge.
			lockMsgLoc.x = point2.x - msgSize.width - 10;
			lockMsgLoc.y = model.getLocation().y + holderForeLoc.y + holderForeSize.height + 10;
		
			int oldX = lockMsgLoc.x;
			int newX = point2.x;
			
			points.put(POINT4, lockMsgLoc);
			// If the message would start at or left of x = 0, the holder is pushed right and the
			// layout is redone once. With point2.x 45, message width 80 and origin.x 5, x = -45
			// and titleOffset grows by 45 + 5 = 50.
			if(oldX <= 0 && firstPass == true){
				
				if(oldX <= 0){
					this.titleOffset = this.titleOffset + Math.abs(lockMsgLoc.x) + origin.x;
				}
				if(firstPass == true){
					// firstPass is cleared before the recursive call so the nested layoutConnector
					// cannot recurse again.
					layoutElements();
					firstPass = false;
					layoutConnector();
				}
			}
		}
	}
	
	private void drawTextLine(TextLineData textLine, Graphics graphics){
		if(textLine != null){
			// Null or empty titles draw nothing; the font falls back to defaultFont, and trimmed
			// text is drawn at the location layoutElements stored.
			if(textLine.getText() != null && textLine.getText().length() > 0){
				Point location = textLine.getLocation();
				Color color =(textLine.getColor() != null) ? textLine.getColor() : this.getBackgroundColor(); 
				Font font = (textLine.getFont() != null) ? textLine.getFont() : this.defaultFont;
				String text = textLine.getText().trim();
				
				if(color != null){
					graphics.setBackgroundColor(color);
				}
				if(font != null){
					graphics.setFont(font);
				}
				graphics.drawText(text, location);
			}
		}	
	}
	
	public Dimension getPreferredSize(int wHint, int hHint) {
		
		int width = 0;
		int height = 0;
		Dimension size = new Dimension();
		
		// The resource is placed below and right of the holder, so its bottom-right corner bounds
		// the figure; the holder's is used only when there is no resource.
		if(this.resourceElementModel != null){
			width = this.resourceElementModel.getLocation().x +  this.resourceElementModel.getSize().width;
			height = this.resourceElementModel.getLocation().y +  this.resourceElementModel.getSize().height;
		} else if(this.holderElementModel != null && this.resourceElementModel == null){
			Dimension holderTitleSize = new Dimension();
			
			if(this.holderElementModel.getTitle() != null){
				Font font = (this.holderElementModel.getTitle().getFont() != null) ? this.holderElementModel.getTitle().getFont(): this.defaultFont; 
				holderTitleSize = FigureUtilities.getStringExtents(this.holderElementModel.getTitle().getText(), font);	
			}
			width = this.holderElementModel.getLocation().x +  this.holderElementModel.getSize().width;
			height = this.holderElementModel.getLocation().y +  this.holderElementModel.getSize().height;
		}	
		size = new Dimension(width, height);
		return size;
	}
	
	protected void paintFigure(Graphics graphics) {
		
		super.paintFigure(graphics);
		
		if(this.holderElementModel != null){
			drawTextLine(this.holderElementModel.getTitle(), graphics);
			// Child constraints are taken from the model on each paint, so moving an element model
			// moves its figure on the next layout.
			setConstraint(holderFigure, new Rectangle(this.holderElementModel.getLocation(), this.holderElementModel.getSize()));
		}	
		if(this.resourceElementModel != null){
			drawTextLine(this.resourceElementModel.getTitle(), graphics);
			setConstraint(resourceFigure, new Rectangle(this.resourceElementModel.getLocation(), this.resourceElementModel.getSize()));		
		}
		
		// Draws the two connector segments point1 to point2 to point3, then the message at POINT4
		// when text is present.
		if(this.holderElementModel != null && this.resourceElementModel != null){
			graphics.setForegroundColor(this.lineColor);
			graphics.drawLine((Point) points.get(POINT1), (Point) points.get(POINT2));
			graphics.setForegroundColor(this.lineColor);
			graphics.drawLine((Point) points.get(POINT2), (Point) points.get(POINT3));
			if(model.getText() != null && model.getText().length() > 0){
				graphics.setForegroundColor(this.lineColor);
				graphics.drawText(model.getText(), (Point) points.get(POINT4));
			}
		}
	}
}
