/*
 * Paints CTabFolder parts for a themed look, chosen by a mode fixed at construction. In grid mode
 * every part gets the stock SWT drawing. In NatTable mode the header gets a dark strip, the body
 * gets a dark fill framed by stretched tiles cut from one theme image, and the selected tab gets a
 * tile-built background with white text, while unselected tabs get only a black outline. Each draw
 * call handles one part: negative part codes name areas of the folder, non-negative ones index a
 * tab item, and the mode switch in each helper decides whether anything is painted.
 */
package org.zendarex.develop.plugin.theme.tab.renderer;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.develop.plugin.factory.image.ImageThemeConstants;
import org.zendarex.develop.plugin.theme.common.IThemeConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ThemeTabRenderer extends CTabFolderRenderer 
{

	/**
	 * These repeat the shared table-mode codes so callers can pass them as the mode argument. ALT
	 * (1) has no branch of its own: like any value other than grid and NatTable, it falls to the
	 * default cases, which paint nothing for the header, the body or the selected tab.
	 */
	public static final int TABLE_MODE_GRID = IThemeConstants.TABLE_MODE_GRID;
	public static final int TABLE_MODE_NATTABLE = IThemeConstants.TABLE_MODE_NATTABLE;
	public static final int TABLE_MODE_ALT = 1;
	
	/**
	 * Left inset in pixels of a selected tab's text from the tab's left edge.
	 */
	private static final int BORDER_WIDTH = 4;

	/**
	 * Fixed for the renderer's life. draw and each helper's switch read it to pick stock drawing,
	 * custom drawing or none.
	 */
	private int mode = TABLE_MODE_NATTABLE;
	
	
	public ThemeTabRenderer(CTabFolder parent, int mode) 
	{
		super(parent);
		this.mode = mode;
	}

	/**
	 * Grid mode returns right after the stock drawing, so none of the custom code below runs. In
	 * other modes, any area code not listed in the switch, such as the close button, is left
	 * undrawn. The item check below then runs for every part, but it matches only indices 0 to
	 * itemCount-1.
	 */
	@Override
	protected void draw(int part, int state, Rectangle bounds, GC gc) 
	{
		if(mode == TABLE_MODE_GRID) 
		{
			super.draw(part, state, bounds, gc);
			return;
		}
	
		switch(part) 
		{
			// The chevron, minimize and maximize buttons keep the stock look in every non-grid
			// mode.
			case PART_CHEVRON_BUTTON:
			case PART_MIN_BUTTON:
			case PART_MAX_BUTTON:
				{
					super.draw(part, state, bounds, gc);
					break;
				}
			case PART_BACKGROUND:
			{
					// the background is left undrawn
					break;
				}
			case PART_HEADER:
				{
					drawTopFill(gc, bounds, state);
					break;
				}
			case PART_BODY:
				{
				drawMonitorFrameMode(gc, bounds, state);
				break;
				}
		}

		
		// With three tabs, parts 0, 1 and 2 reach this block. A tab with zero width or height is
		// skipped before any painting.
		if (part >= 0 && part < parent.getItemCount()) 
		{			
			// an item
			if(bounds.width == 0 || bounds.height == 0) 
			{
				return;
			}
			
			// Only the selected tab gets themed drawing. Every other tab is reduced to a black
			// rectangle, and this renderer paints no text or image for it.
			if((state & SWT.SELECTED) != 0) 
			{
				drawTabItem(part, gc, bounds, state);
			} else {			
				drawOutline(gc, bounds, Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			}	
		}		
	}

	/**
	 * gc.drawRectangle puts the right and bottom edges at x+width and y+height, so the outline
	 * reaches one pixel past bounds.
	 */
	private void drawOutline(GC gc, Rectangle bounds, Color color) 
	{
		gc.setForeground(color);
		gc.drawRectangle(bounds);
	}

	private void drawTopFill(GC gc, Rectangle bounds, int state) 
	{
		switch (mode) 
		{
			default:
				// do nothing
				break;
		
			case TABLE_MODE_NATTABLE:
			{
				fillTopBar(gc, bounds, state);
				break;		
			}
		}
	}
	
	
	/**
	 * Covers only the top tabHeight pixels of the header with the first dark gray. A folder
	 * without the SWT.TOP style, or with a tab height of zero or less, gets nothing filled.
	 * Example: header bounds (0, 0, 300, 40) with tab height 24 fill (0, 0, 300, 24). The old GC
	 * background is restored afterwards so later drawing keeps its color.
	 */
	private void fillTopBar(GC gc, Rectangle bounds, int state) 
	{
		int tabHeight = parent.getTabHeight(); 
		int tabPosition = parent.getStyle() & SWT.TOP;
		
		boolean tabTop = tabPosition != 0;
		
		if(tabHeight > 0) 
		{
			ColorFactory colorFactory = ColorFactory.getInstance();
			Color mainBorderColor = colorFactory.getColor("ColorThemeDarkGray1");
			Color oldColor = gc.getBackground();
			gc.setBackground(mainBorderColor);
			
			if(tabTop) 
			{
				gc.fillRectangle(bounds.x, bounds.y, bounds.width, tabHeight);
				
			} 
			gc.setBackground(oldColor);
		}
	}


	private void drawMonitorFrameMode(GC gc, Rectangle bounds, int state) 
	{
		switch (mode) 
		{
			default:
				// do nothing
				break;
		
			case TABLE_MODE_NATTABLE:
			{
				drawMonitorFrame(gc, bounds, state);
				break;		
			}
		}
	}
	
	
	/**
	 * Fills the whole body with the second dark gray, then lays theme tiles over it. First comes a
	 * middle band from y+tabHeight to y+height-tabHeight, split into a left cap, a stretched
	 * centre and a right cap; then, for top tabs only, a bottom band made of the same three
	 * pieces. Each source tile is a tabHeight square, so the tiles grow with the tab height, and
	 * SWT's drawImage rejects a tile that would reach past the theme image's edge.
	 */
	private void drawMonitorFrame(GC gc, Rectangle bounds, int state) 
	{
		int tabHeight = parent.getTabHeight(); 
		int tabPosition = parent.getStyle() & SWT.TOP;
		
		boolean tabTop = tabPosition != 0;
		
		if(tabHeight > 0) 
		{
			Rectangle firstPart = new Rectangle(0, 0, 0, 0);
			Rectangle middlePart = new Rectangle(0, 0, 0, 0);
			Rectangle lastPart = new Rectangle(0, 0, 0, 0);
			
			// source area within the theme image
			Rectangle imageSegment = new Rectangle(0, 0, 0, 0); 
			
			ColorFactory colorFactory = ColorFactory.getInstance();
			Color mainBorderColor = colorFactory.getColor("ColorThemeDarkGray2");
	
			Color oldColor = gc.getBackground();
			gc.setBackground(mainBorderColor);
			gc.fillRectangle(bounds);			
			gc.setBackground(oldColor);
	
			
			ImageFactory imageFactory = ImageFactory.getInstance();
			Image theme = imageFactory.getImage("icons/theme/theme_monitor.png");
	
			// 1.a. start cap
			firstPart.x = bounds.x;
			// Example: body bounds (0, 0, 200, 100) with tab height 20 give a band starting at y
			// 20 with height 60, cut at x 0 to 20, 20 to 180 and 180 to 200. A body less than
			// 2*tabHeight tall gives a negative height, and drawImagePart then skips all three
			// pieces.
			firstPart.y = bounds.y + tabHeight;
			firstPart.width = tabHeight;
			firstPart.height = bounds.height - 2*tabHeight;
			
			imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_2_1.x1;
			imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_2_1.y1;
			imageSegment.width = tabHeight;
			imageSegment.height = tabHeight;
			
			drawImagePart(gc, firstPart, theme, imageSegment);
			
			
			// 1.b. scaled part
			middlePart.x = firstPart.x + firstPart.width;
			middlePart.y = bounds.y + tabHeight;		
			// A body narrower than two tab heights makes this width negative, so the centre is
			// skipped. Example: width 30 with tab height 20 gives -10, and the right cap then
			// lands at x 10.
			middlePart.width = bounds.width - 2*tabHeight;
			middlePart.height = bounds.height - 2*tabHeight;
			
			imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_2_2.x1;
			imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_2_2.y1;
			imageSegment.width = tabHeight;
			imageSegment.height = tabHeight;
			
			drawImagePart(gc, middlePart, theme, imageSegment);
			
			// 1.c. end cap
			lastPart.x = bounds.x + firstPart.width + middlePart.width;
			lastPart.y = bounds.y + tabHeight;
			lastPart.width = tabHeight;
			lastPart.height = bounds.height - 2*tabHeight;
			
			imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_2_3.x1;
			imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_2_3.y1;
			imageSegment.width = tabHeight;
			imageSegment.height = tabHeight;
			
			drawImagePart(gc, lastPart, theme, imageSegment);
			
			
			// For bottom tabs the last tabHeight rows keep only the gray fill.
			if(tabTop) 
			{
				// 2.a. start cap
				firstPart.x = bounds.x;
				// The band starts tabHeight above the body's bottom; in the example above it spans
				// y 80 to 100.
				firstPart.y = bounds.y + bounds.height - tabHeight;
				firstPart.width = tabHeight;
				firstPart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_3_1.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_3_1.y1;
				imageSegment.width = tabHeight;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, firstPart, theme, imageSegment);
				
				
				// 2.b. scaled part
				middlePart.x = firstPart.x + firstPart.width;
				middlePart.y = bounds.y + bounds.height - tabHeight;		
				middlePart.width = bounds.width - 2*tabHeight;
				middlePart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_3_2.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_3_2.y1;
				imageSegment.width = tabHeight;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, middlePart, theme, imageSegment);
				
				
				// 2.c. end cap
				lastPart.x = bounds.x + firstPart.width + middlePart.width;
				lastPart.y = bounds.y + bounds.height - tabHeight;
				lastPart.width = tabHeight;
				lastPart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_3_3.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_3_3.y1;
				imageSegment.width = tabHeight;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, lastPart, theme, imageSegment);
			} 
		}
	}

	/**
	 * Only NatTable mode paints the selected tab. Other non-grid modes leave it blank, without
	 * even an outline.
	 */
	private void drawTabItem(int part, GC gc, Rectangle bounds, int state) 
	{
		switch (mode) 
		{
			default:
				// do nothing
				break;
		
			case TABLE_MODE_NATTABLE:
			{
				drawTabItemContent(part, gc, bounds, state);
				break;		
			}
		}
	}
	

	
	/**
	 * Handles the two state bits separately, so a call carrying both paints the tiled background
	 * first and then the text over it. The background's width is tabHeight + text width + the end
	 * tile's own width, taken from the text and tile sizes rather than from bounds.width. Nothing,
	 * text included, is painted when the tab height is zero or less.
	 */
	private void drawTabItemContent(int part, GC gc, Rectangle bounds, int state) 
	{	
		int tabHeight = parent.getTabHeight(); 

		ImageFactory imageFactory = ImageFactory.getInstance();
		Image theme = imageFactory.getImage("icons/theme/theme_monitor.png");
		
		// Here part is an item index, since draw calls in only for indices below the item count.
		String tabText = parent.getItem(part).getText();
		Point tabExtent = gc.stringExtent(tabText);
		
		// source area within the theme image
		Rectangle imageSegment = new Rectangle(0, 0, 0, 0); 

		if(tabHeight > 0) 
		{	
			if((state & SWT.BACKGROUND) != 0) 
			{
				Rectangle firstPart = new Rectangle(0, 0, 0, 0);
				Rectangle middlePart = new Rectangle(0, 0, 0, 0);
				Rectangle lastPart = new Rectangle(0, 0, 0, 0);

				// 1. draw the image background
				// 1.a. start cap
				firstPart.x = bounds.x;
				firstPart.y = bounds.y;
				firstPart.width = tabHeight;
				firstPart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_1_1.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_1_1.y1;
				imageSegment.width = tabHeight;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, firstPart, theme, imageSegment);
				
				
				// 1.b. scaled part
				middlePart.x = firstPart.x + firstPart.width;
				middlePart.y = bounds.y;		
				// Example: tab height 22 and text 60 pixels wide give a left cap from x 0 to 22, a
				// stretched centre from 22 to 82, and the end cap from 82 onward.
				middlePart.width = tabExtent.x;
				middlePart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_1_2.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_1_2.y1;
				imageSegment.width = tabHeight;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, middlePart, theme, imageSegment);
				
				
				// 1.c. end cap
				lastPart.x = bounds.x + firstPart.width + middlePart.width;
				lastPart.y = bounds.y;
				// The end cap keeps the tile's own width instead of tabHeight, so its source and
				// target sizes match and it is drawn without scaling.
				lastPart.width = ImageThemeConstants.THEME_MONITOR_C_1_3.width;
				lastPart.height = tabHeight;
				
				imageSegment.x = ImageThemeConstants.THEME_MONITOR_C_1_3.x1;
				imageSegment.y = ImageThemeConstants.THEME_MONITOR_C_1_3.y1;
				imageSegment.width = ImageThemeConstants.THEME_MONITOR_C_1_3.width;
				imageSegment.height = tabHeight;
				
				drawImagePart(gc, lastPart, theme, imageSegment);
			}
				
			if((state & SWT.FOREGROUND) != 0) 
			{
				// 3. draw the text
				Color oldColor = gc.getForeground();
				Color textColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
				
				gc.setForeground(textColor);
				// Centring uses integer division: a height of 24 and a text height of 15 put the
				// text at bounds.y + 4. The final true draws the text transparently, so the tiles
				// behind it stay visible.
				gc.drawText(tabText, bounds.x + BORDER_WIDTH, bounds.y + (bounds.height - tabExtent.y) /2, true);

				gc.setForeground(oldColor);
			}	
		}		
	
					
	}
	

	/**
	 * Copies the imageSegment region of the theme image into targetPart, stretching it to the
	 * target size. A negative target size, which callers produce when the folder is smaller than
	 * two tab heights, skips the draw, but a zero size still reaches gc.drawImage.
	 */
	private void drawImagePart(GC gc, Rectangle targetPart, Image theme, Rectangle imageSegment) {

		if((targetPart.width < 0) || (targetPart.height < 0) )
		{
			return;
		}
		else
		{
			gc.drawImage(theme, 
					imageSegment.x, 
					imageSegment.y, 
					imageSegment.width, 
					imageSegment.height,
					targetPart.x,
					targetPart.y,
					targetPart.width,
					targetPart.height);
			
		}
	}

	
	// geometry stuff
	
	@Override
	protected Point computeSize(int part, int state, GC gc, int wHint, int hHint) 
	{
		// Item and area sizes are the stock SWT ones. The painting above fits into the bounds they
		// produce, except for the selected tab's background, whose width comes from its text.
		return super.computeSize(part, state, gc, wHint, hHint);
	}
	
}
