/*
 * Paints a CTabFolder with skinned tab pieces cut from theme sprite images instead of the stock
 * look, unless the variant is -1. The folder calls draw once per part, and draw routes the header
 * to drawTabHeaderBackground, the body to drawBodyBorder and each item index to drawSelectedTab or
 * drawUnselectedTab, while the chevron, minimize and maximize buttons stay with the superclass.
 * The two tab painters pick left, center and right source regions from ImageThemeConstants by
 * variant, tab position and simple style, and stretch them into the tab bounds through
 * drawImagePart. They then draw the icon, a title clipped by shortenText and clipText, and a close
 * button through drawCloseButton. The variant is fixed at construction, and the viewOrEditor flag
 * only changes the header colour fetched from ThemeManager.
 */
package org.zendarex.develop.plugin.theme.tab;

import org.zendarex.develop.plugin.factory.image.ImageFactory;
import org.zendarex.develop.plugin.factory.image.ImageThemeConstants;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

/**
 * One renderer instance serves one folder; all geometry is read from the inherited parent field at
 * paint time, so style changes on the folder take effect on the next paint without rebuilding the
 * renderer.
 */
public class DosomeTabFolderRenderer extends CTabFolderRenderer {
	//构造函数需要两个参数，一个是控件，另一个是样式，与控件本身提供的样式不同

	//关闭按钮边框颜色
	public static final int BUTTON_BORDER = 17;
	//关闭按钮填充颜色
	public static final int BUTTON_FILL = 25;
	//主体边框颜色
	public static final int BORDER1_COLOR = 18;

	/**
	 * Appended by clipText only when the text is too wide and the ellipsis itself is narrower than
	 * the available width.
	 */
	public static final String ELLIPSIS = "...";
	/**
	 * Draw flags handed to every gc.textExtent call, so the width test in clipText and the margin
	 * test in drawSelectedTab measure text the same way.
	 */
	public static final int FLAGS = 9;
	
	/**
	 * Pixel padding placed between the tab edge, the icon, the title and the close button; in
	 * simple style it is also the overhang added to the right end piece.
	 */
	private static final int SPACING = 4;

	//样式变量
	private int variant = 0;

	//是否为视图或编辑器
	private boolean viewOrEditor = false;

	/**
	 * The variant cannot be changed later, so a folder that needs a different sprite set needs a
	 * new renderer.
	 */
	public DosomeTabFolderRenderer(CTabFolder parent, int variant) {
		super(parent);
		this.variant = variant;
	}
	
	/**
	 * Every part, including item indices, gets the superclass size; the switch groups the parts
	 * but does not change the returned point.
	 */
	@Override
	protected Point computeSize(int part, int state, GC gc, int wHint, int hHint) {
		// Placeholder only; every branch below overwrites it.
		Point point = new Point(0, 0);
		switch (part) {
		case CTabFolderRenderer.PART_CHEVRON_BUTTON:
		case CTabFolderRenderer.PART_CLOSE_BUTTON:
		case CTabFolderRenderer.PART_MAX_BUTTON://最大
		case CTabFolderRenderer.PART_MIN_BUTTON://最小
		case CTabFolderRenderer.PART_HEADER:
			point = super.computeSize(part, state, gc, wHint, hHint);
			break;
		default:
			// Item indices fall here because the named part constants are negative while tab
			// indices start at 0.
			point = super.computeSize(part, state, gc, wHint, hHint);
			
			parent.getItem(part);
			break;
		}
		return point;
	}
	
	/**
	 * Dispatches one part per call; the order of calls is decided by the folder, so each branch
	 * paints its own area without relying on another branch having run first.
	 */
	@Override
	protected void draw(int part, int state, Rectangle bounds, GC gc) {
		// A variant of -1 means stock rendering for every part, including tabs, header and body.
		if (this.variant == -1) {
			super.draw(part, state, bounds, gc);
			return;
		}

		// Chevron, maximize and minimize keep the superclass look, since only the header, body and
		// tabs are skinned.
		switch (part) {
		case CTabFolderRenderer.PART_CHEVRON_BUTTON://下拉
		case CTabFolderRenderer.PART_MAX_BUTTON:
		case CTabFolderRenderer.PART_MIN_BUTTON:
			super.draw(part, state, bounds, gc);
			break;
		// Nothing is painted for this part; the header and body branches fill their own areas.
		case CTabFolderRenderer.PART_BACKGROUND://背景
			System.out.println("PART_BACKGROUND");
			break;
		case CTabFolderRenderer.PART_HEADER:
			drawTabHeaderBackground(gc, bounds, state);
			break;
		case CTabFolderRenderer.PART_BODY:
			drawBodyBorder(gc, bounds, state);
			break;
		default:
			// The range check keeps getItem from being called with an index the folder does not
			// hold.
			if (part >= 0 && part < parent.getItemCount()) {
				// A zero-width or zero-height tab has nothing visible, so no sprite or text is
				// drawn for it.
				if (bounds.width == 0 || bounds.height == 0)
					return;
				// The SELECTED bit in state, not the folder's selection index, decides which
				// painter runs.
				if ((state & SWT.SELECTED) != 0) {
					drawSelectedTab(part, gc, bounds, state);
				} else {
					drawUnselectedTab(part, gc, bounds, state);
				}
			}
			break;
		}
	}
	
	/**
	 * Fills the header strip with the ThemeManager colour and, for variants 0 to 2, lays a
	 * one-pixel separator slice from the common sprite across its width; the GC background is
	 * restored before returning.
	 */
	private void drawTabHeaderBackground(GC gc, Rectangle rect, int state) {
		//页眉高度 
		int iheight = this.parent.getTabHeight();

		//页眉位置(true:top) 
		boolean btop = ((this.parent.getStyle() & SWT.TOP) != 0);

		// A tab height of 0 leaves the header unpainted.
		if(iheight > 0) {
			String imagepath = "";
			Color tabheadercolor = null;
			// Saved so the header fill colour does not leak into later parts painted with the same
			// GC.
			Color backup = gc.getBackground();

			//导航图片
			Image img = null;
			//图片资源分割位置
			Rectangle imgrect  = new Rectangle(0, 0, 0, 0);
			
			// Height of the separator in pixels, used both for the destination strip and for the
			// rows taken from the sprite.
			int border = 1;		//边框高度,像素

			//完成背景绘制 
			ThemeManager tm = ThemeManager.getInstance();
			// Variants 0, 1 and 2 set up the same colour, image and slice; only 3 and 5 differ.
			switch(this.variant) {
			case 0:
				tabheadercolor = tm.getTabHeaderBackgroundColor(this.isViewOrEditor());
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);
				
				// The slice starts at the region's top-left corner and keeps its full width but
				// only border rows, so it stretches to the header width as a thin line.
				imgrect.x = ImageThemeConstants.THEME_COMMON_G_1_2.x1;
				imgrect.y = ImageThemeConstants.THEME_COMMON_G_1_2.y1;
				imgrect.width = ImageThemeConstants.THEME_COMMON_G_1_2.width;
				imgrect.height = border;
				break;
			case 1:
				//获取渐变背景颜色 
				tabheadercolor = tm.getTabHeaderBackgroundColor(this.isViewOrEditor());
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);
				
				imgrect.x = ImageThemeConstants.THEME_COMMON_G_1_2.x1;
				imgrect.y = ImageThemeConstants.THEME_COMMON_G_1_2.y1;
				imgrect.width = ImageThemeConstants.THEME_COMMON_G_1_2.width;
				imgrect.height = border;
				break;
			case 2:
				tabheadercolor = tm.getTabHeaderBackgroundColor(this.isViewOrEditor());
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);
				
				imgrect.x = ImageThemeConstants.THEME_COMMON_G_1_2.x1;
				imgrect.y = ImageThemeConstants.THEME_COMMON_G_1_2.y1;
				imgrect.width = ImageThemeConstants.THEME_COMMON_G_1_2.width;
				imgrect.height = border;
				break;
			// These variants set only the colour; img stays null, so the separator call below
			// returns without drawing.
			case 3:
			case 5:
				tabheadercolor = tm.getTabHeaderBackgroundColor(this.isViewOrEditor());
				break;
			}
			// The colour comes from ThemeManager and is applied before either fill.
			gc.setBackground(tabheadercolor);
			//判断是否上下 
			if(btop)
			{
				// Tabs on top: the strip is filled from rect.y down by one tab height.
				gc.fillRectangle(rect.x, rect.y, rect.width, iheight);
				//绘制底部分割线
				drawImagePart(gc, new Rectangle(rect.x, rect.y + iheight - border, rect.width, border), img, imgrect);
			}
			else
			{
				// Tabs at the bottom: the strip is placed from the bottom of rect; for rect.height
				// 300 and tab height 24 it starts at y 275.
				gc.fillRectangle(rect.x, rect.height - iheight - 1,
						rect.width, iheight);
				//绘制底部分割线
				drawImagePart(gc, new Rectangle(rect.x, rect.y + iheight - border, rect.width, border), img, imgrect);
			}
			gc.setBackground(backup);
		}
	}
	
	/**
	 * Fills the whole body rectangle with the body background, then outlines its left and right
	 * sides plus the edge facing away from the tabs. Both GC colours are saved and restored around
	 * their use.
	 */
	private void drawBodyBorder(GC gc, Rectangle rect, int state) {
		//获取图元 
		ThemeManager tm = ThemeManager.getInstance();

		//备份 
		Color backup = gc.getBackground();

		//获取主体背景颜色 
		Color bodybackground = tm.getBodyBackgroundColor();
		// The fill covers all of rect, so anything drawn earlier in this area is overwritten.
		gc.setBackground(bodybackground);

		//完成主体背景绘制 
		gc.fillRectangle(rect.x, rect.y, rect.width, rect.height);

		//还原 
		gc.setBackground(backup);

		//备份  
		Color frgcolor = gc.getForeground();

		//获取边框颜色 
		switch (this.variant) { 
		// Variants outside 0 to 3, such as 5, keep the body background in this variable, so their
		// outline is drawn in the fill colour and does not stand out.
		case 0:
			bodybackground =  tm.getTabBorderColor(); 
			break; 
        case 1:  
        case 2: 
        case 3:  
          bodybackground = this.parent.getDisplay().getSystemColor(BORDER1_COLOR); 
          break;  
		} 
		gc.setForeground(bodybackground);

		//判断是否上下 
		boolean btop = ((this.parent.getStyle() & SWT.BOTTOM) != 0);
		// Tab height is subtracted so the outline stays off the tab row.
		int iheight = this.parent.getTabHeight();
		//开始绘制边框 
		int ix1 = 0;
		// Coordinates start at 0 rather than rect.x or rect.y, so the outline is placed relative
		// to the GC origin.
		int ix2 = rect.width - 1;
		// Worked example for a 200x300 body with tab height 24: tabs on top give iy1 24 and iy2
		// 299; tabs at the bottom give iy1 0 and iy2 275.
		int iy1 = (btop ? 0 : iheight);
		//计算下边的灰色坐标
		int iy2 = (btop ? (rect.height - iheight - 1) : (rect.height - 1));
		//两个边 
		gc.drawLine(ix1, iy1, ix1, iy2);
		// The right side sits at width minus 1 so the line falls inside the rectangle.
		gc.drawLine(ix2, iy1, ix2, iy2);

		// With tabs at the bottom the horizontal line is at the top, y 0; otherwise it is at iy2,
		// the bottom row.
		if(btop)
			gc.drawLine(ix1, iy1, ix2, iy1);
		else
			gc.drawLine(ix1, iy2, ix2, iy2);

		// Restores the caller's foreground so tab text drawn later is not painted in the border
		// colour.
		gc.setForeground(frgcolor);
	}

	/* 绘制被选中的选项卡 */
	private void drawSelectedTab(int index, GC gc, Rectangle rect, int state) {
		//边框渐变
		Image img = null;
		// Paints one selected tab: picks left, center and right sprite regions by variant, tab
		// position and simple style, stretches them across the tab when bit 8 of state is set, and
		// draws the icon, the clipped title and the close button when bit 0x10 is set.
		CTabItem item = this.parent.getItem(index);
		// Simple style changes the chosen regions, the right piece overhang and the close button
		// offset.
		boolean bisnormal = this.parent.getSimple(); //是否简单样式 
		int border = 1;
		int sx = 0;
		int sy = 0;
		int sw = 0;
		int sh = 0;
		String stext;
		

		// Only the height of this extent is used, to center the title vertically.
		Point size = gc.stringExtent(item.getText());
		//图片地址  
		String imagepath = "";
		//图片资源分割位置
		Rectangle nleftrect = new Rectangle(0, 0, 0, 0);
		Rectangle ncenterrect = new Rectangle(0, 0, 0, 0);
		Rectangle nrightrect = new Rectangle(0, 0, 0, 0);

		//设置前景色 
		Color frgcolor = null;

		//页签高度 
		int iheight = this.parent.getTabHeight();
		
		// Read once; a null image skips the icon and lets the title start at the tab's left edge.
		Image itemimage = item.getImage();

		// Each case sets the sprite, the three source regions and the text colour; other variant
		// values leave them empty and the colour null.
		switch(this.variant) {
		case 0:
			{
				//图片地址
				imagepath = "icons/theme/theme_monitor.png";
				img = ImageFactory.getInstance().getImage(imagepath);
				// Variant 0 with tabs on top chooses the C regions in simple style and the O
				// regions otherwise; the left region's x is moved one pixel into the sprite.
				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					//图片绘制
					if(bisnormal)
					{
						nleftrect.x = ImageThemeConstants.THEME_MONITOR_C_1_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_MONITOR_C_1_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_MONITOR_C_1_1.width;
						nleftrect.height = ImageThemeConstants.THEME_MONITOR_C_1_1.height;

						ncenterrect.x = ImageThemeConstants.THEME_MONITOR_C_1_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_MONITOR_C_1_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_MONITOR_C_1_2.width;
						ncenterrect.height = ImageThemeConstants.THEME_MONITOR_C_1_2.height;

						nrightrect.x = ImageThemeConstants.THEME_MONITOR_C_1_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_MONITOR_C_1_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_MONITOR_C_1_3.width;
						nrightrect.height = ImageThemeConstants.THEME_MONITOR_C_1_3.height;
					} else {
						nleftrect.x = ImageThemeConstants.THEME_MONITOR_O_1_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_MONITOR_O_1_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_MONITOR_O_1_1.width;
						nleftrect.height = ImageThemeConstants.THEME_MONITOR_O_1_1.height;

						ncenterrect.x = ImageThemeConstants.THEME_MONITOR_O_1_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_MONITOR_O_1_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_MONITOR_O_1_2.width;
						ncenterrect.height = ImageThemeConstants.THEME_MONITOR_O_1_2.height;

						nrightrect.x = ImageThemeConstants.THEME_MONITOR_O_1_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_MONITOR_O_1_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_MONITOR_O_1_3.width;
						nrightrect.height = ImageThemeConstants.THEME_MONITOR_O_1_3.height;
					}
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{
					//图片绘制
					nleftrect.x = ImageThemeConstants.THEME_MONITOR_C_3_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_MONITOR_C_3_1.y1;
					nleftrect.width = ImageThemeConstants.THEME_MONITOR_C_1_1.width;
					nleftrect.height = ImageThemeConstants.THEME_MONITOR_C_1_1.height;

					ncenterrect.x = ImageThemeConstants.THEME_MONITOR_C_3_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_MONITOR_C_3_2.y1;
					ncenterrect.width = ImageThemeConstants.THEME_MONITOR_C_1_2.width;
					ncenterrect.height = ImageThemeConstants.THEME_MONITOR_C_1_2.height;

					nrightrect.x = ImageThemeConstants.THEME_MONITOR_C_3_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_MONITOR_C_3_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_MONITOR_C_3_3.width;
					nrightrect.height = ImageThemeConstants.THEME_MONITOR_C_1_3.height;
				}
				
				// Colour for the title of a selected variant 0 tab, fetched from the default
				// display's system colours.
				frgcolor = Display.getDefault().getSystemColor(0x0001);
			}
			break;
		case 1:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);

				//判断是否为简单样式
				if(bisnormal)
				{
					// In simple style the left and center regions are cut as squares of the tab
					// height, so the source size follows the folder's tab height.
					if((this.parent.getStyle() & SWT.TOP) != 0)
					{
						//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_P_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_P_1.y1;
						nleftrect.width = iheight;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_P_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_P_2.y1;
						ncenterrect.width = iheight;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_P_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_P_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_P_3.width;
						nrightrect.height = iheight;
					}
					else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
					{
						//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_P_1_1.x1 - 2;
						// Bottom regions are anchored at y2 minus tab height plus 2, so for y2 60
						// and height 24 the slice spans rows 38 to 61.
						nleftrect.y = ImageThemeConstants.THEME_COMMON_P_1_1.y2 - iheight + 2;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_P_1_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_P_1_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_P_1_2.y2 - iheight + 2;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_P_1_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_P_1_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_P_1_3.y2 - iheight + 2;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_P_1_3.width + 1;
						nrightrect.height = iheight;
					}
					//设置前景色 
					frgcolor = Display.getDefault().getSystemColor(0x0002);
					// Leaves the switch early; the colour set here is the same one the non-simple
					// path sets after its block.
					break;
				}
				else
				{
					// Non-simple style uses the Q regions, with heights taken from the tab height
					// rather than the sprite.
					if((this.parent.getStyle() & SWT.TOP) != 0)
					{
						//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_Q_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_Q_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_Q_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_Q_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_Q_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_Q_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_Q_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_Q_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_Q_3.width;
						nrightrect.height = iheight;
					}
					else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
					{
						//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_Q_1_1.x1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_Q_1_1.y2 - iheight + 2;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_Q_1_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_Q_1_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_Q_1_2.y2 - iheight + 2;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_Q_1_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_Q_1_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_Q_1_3.y2 - iheight + 2;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_Q_1_3.width + 4;
						nrightrect.height = iheight;
					}
					else
					{
						// With neither TOP nor BOTTOM in the style, the top-position Q regions are
						// reused.
						nleftrect.x = ImageThemeConstants.THEME_COMMON_Q_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_Q_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_Q_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_Q_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_Q_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_Q_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_Q_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_Q_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_Q_3.width;
						nrightrect.height = iheight;
					}
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		case 2:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);
				// Variant 2 ignores tab position and picks only between the P1 and Q1 regions by
				// simple style.
				if(bisnormal)
				{
					nleftrect.x = ImageThemeConstants.THEME_COMMON_P1_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_COMMON_P1_1.y1;
					nleftrect.width = iheight;
					nleftrect.height = iheight;

					ncenterrect.x = ImageThemeConstants.THEME_COMMON_P1_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_COMMON_P1_2.y1;
					ncenterrect.width = iheight;
					ncenterrect.height = iheight;

					nrightrect.x = ImageThemeConstants.THEME_COMMON_P1_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_COMMON_P1_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_COMMON_P1_3.width;
					nrightrect.height = iheight;
				}
				else
				{
					nleftrect.x = ImageThemeConstants.THEME_COMMON_Q1_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_COMMON_Q1_1.y1;
					nleftrect.width = ImageThemeConstants.THEME_COMMON_Q1_1.width;
					nleftrect.height = iheight;

					ncenterrect.x = ImageThemeConstants.THEME_COMMON_Q1_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_COMMON_Q1_2.y1;
					ncenterrect.width = ImageThemeConstants.THEME_COMMON_Q1_2.width;
					ncenterrect.height = iheight;

					nrightrect.x = ImageThemeConstants.THEME_COMMON_Q1_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_COMMON_Q1_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_COMMON_Q1_3.width;
					nrightrect.height = iheight;
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		// Variants 3 and 5 share one set: P2 in simple style, Q2 for tabs on top, S for tabs at
		// the bottom.
		case 3:
		case 5:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);

				//简单样式
				if(bisnormal)
				{
					nleftrect.x = ImageThemeConstants.THEME_COMMON_P2_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_COMMON_P2_1.y1;
					nleftrect.width = ImageThemeConstants.THEME_COMMON_P2_1.width;
					nleftrect.height = iheight;

					ncenterrect.x = ImageThemeConstants.THEME_COMMON_P2_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_COMMON_P2_2.y1;
					ncenterrect.width = iheight;
					ncenterrect.height = iheight;

					nrightrect.x = ImageThemeConstants.THEME_COMMON_P2_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_COMMON_P2_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_COMMON_P2_3.width;
					nrightrect.height = iheight;
				}
				else
				{
					if((this.parent.getStyle() & SWT.TOP) != 0)
					{
						nleftrect.x = ImageThemeConstants.THEME_COMMON_Q2_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_Q2_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_Q2_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_Q2_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_Q2_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_Q2_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_Q2_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_Q2_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_Q2_3.width;
						nrightrect.height = iheight;
					}
					else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
					{
						// The S regions are read one row lower than their recorded y, and the
						// right piece is one pixel narrower.
						nleftrect.x = ImageThemeConstants.THEME_COMMON_S_1.x1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_S_1.y1 + 1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_S_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_S_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_S_2.y1 + 1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_S_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_S_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_S_3.y1 + 1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_S_3.width - 1;
						nrightrect.height = iheight;
					}
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		}


		//页眉高度 -- 也是页签的高度
		if(iheight > 0)
		{
			// Destination pieces start empty; if bit 8 of state is clear they stay at 0, so the
			// icon below is then placed from x 0 plus SPACING.
			Rectangle dstleftrect = new Rectangle(0, 0, 0, 0);
			Rectangle dstcenterrect = new Rectangle(0, 0, 0, 0);
			Rectangle dstrightrect = new Rectangle(0, 0, 0, 0);
			//绘制背景
			if((state & 8) != 0)
			{
				//选项卡位置 
				if(bisnormal)
				{
					// Both styles draw the left piece as a square of the tab height at the tab's
					// top-left corner.
					dstleftrect.x = rect.x;
					dstleftrect.y = rect.y;
					dstleftrect.width = iheight;
					dstleftrect.height = iheight;
				}
				else
				{
					dstleftrect.x = rect.x;
					dstleftrect.y = rect.y;
					dstleftrect.width = iheight;
					dstleftrect.height = iheight;
				}
				
				drawImagePart(gc, dstleftrect, img, nleftrect);

				//选项卡右侧位置 
				if(bisnormal)
				{
					// Simple style moves the right piece SPACING pixels right; for rect.x 100,
					// width 120 and a 10 pixel right piece it lands at x 214, reaching 4 pixels
					// past the tab's right edge.
					dstrightrect.x = rect.x + rect.width - nrightrect.width + SPACING;
					dstrightrect.y = rect.y;
					dstrightrect.width = nrightrect.width;
					dstrightrect.height = iheight;
				}
				else
				{
					// Non-simple style keeps the right piece flush with the tab's right edge.
					dstrightrect.x = rect.x + rect.width - nrightrect.width;
					dstrightrect.y = rect.y;
					dstrightrect.width = nrightrect.width;
					dstrightrect.height = iheight;
				}
				drawImagePart(gc, dstrightrect, img, nrightrect);

				//选项卡中间位置 
				if(bisnormal)
				{
					// The center fills the gap between the pieces; with the numbers above and tab
					// height 24 it starts at 124 and is 120 minus 24 minus 10 plus 4, 90 pixels
					// wide, ending where the right piece begins.
					dstcenterrect.x = dstleftrect.x + dstleftrect.width;
					dstcenterrect.y = rect.y;
					dstcenterrect.width = rect.width - dstleftrect.width - dstrightrect.width + SPACING;
					dstcenterrect.height = iheight;
				}
				else
				{
					dstcenterrect.x = dstleftrect.x + dstleftrect.width;
					dstcenterrect.y = rect.y;
					dstcenterrect.width = rect.width - dstleftrect.width - dstrightrect.width;
					dstcenterrect.height = iheight;
				}
				// Drawn last so it meets both end pieces; a negative width on a narrow tab makes
				// drawImagePart skip it.
				drawImagePart(gc, dstcenterrect, img, ncenterrect);
			}
			
			
			//绘制前景
			if((state & 0x10) != 0)
			{
				// rx starts as the full tab width and shrinks by the icon and padding before it
				// becomes the width allowed for the title.
				int ax = rect.x;
				int rx = rect.width;
				int awx = ax;
				int tx = gc.textExtent(item.getText(), FLAGS).x;
				int iXAdjust = 0;
				
				// When the tab is 0 to 9 pixels wider than the full text, 5 (simple) or 10 pixels
				// more are taken off the clip width; for width 80 and text 75 in simple style the
				// text is clipped to 75.
				if((rx - tx) < 10 &&(rx - tx) >= 0)
					if(bisnormal)//简单样式
						iXAdjust=5;
					else
						iXAdjust=10;
				
				//绘制图标 
				Image image = itemimage;
				// The icon sits SPACING right of the left piece and is centered vertically with
				// the odd pixel going down: for height 24, a 16 pixel image is offset 4, a 15
				// pixel image 5.
				if (image != null) {
					int imageWidth = item.getImage().getImageData().width;
					int imageheight = item.getImage().getImageData().height;
					gc.drawImage(item.getImage(), dstleftrect.x + SPACING,
							rect.y + (rect.height - imageheight) / 2 + (rect.height - imageheight) % 2);
					// The title then starts after the icon, and rx loses the icon width plus two
					// paddings, 120 to 96 for a 16 pixel icon.
					awx = dstleftrect.x + SPACING + imageWidth;
					rx -= imageWidth + SPACING + SPACING;
				}
				
				//开始绘制标题
				//如果字符长度超过矩形面积，则做裁剪
				stext = shortenText(gc, item.getText(), rx - iXAdjust);
				
				// Saved here and restored after the title so the close button and later parts keep
				// the caller's foreground.
				Color tempcolor=gc.getForeground();
				gc.setForeground(frgcolor);
			
				// Title y uses the text height from stringExtent: one pixel lower on top tabs, two
				// pixels higher on bottom tabs; with neither style bit set no title is drawn.
				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					gc.drawText(
							stext,
							awx + SPACING,
							rect.y + (rect.height - size.y) / 2 + (rect.height - size.y) % 2 + 1,
							true);
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{ 
					gc.drawText(
							stext,
							awx + SPACING,
							rect.y + (rect.height - size.y) / 2 + (rect.height - size.y) % 2 - 2,
							true);
				}
				
				gc.setForeground(tempcolor);
				// A close button is shown when the folder has SWT.CLOSE or the item asks for one.
				boolean bisModeGreat2 = (this.parent.getStyle() & SWT.CLOSE) != 0;
				//显示关闭按钮
				if (bisModeGreat2 || item.getShowClose())
				{
					if(!bisnormal)
					{
						// The 9x9 button is placed from the tab's right edge: for rect.x 100 and
						// width 120, x is 178 in non-simple style and 200 in simple style; for
						// height 24 its y is rect.y plus 6.
						sx = (rect.x + rect.width) - SPACING - SPACING - 34;
						sw = 9;
						sh = 9;
						sy = rect.y + (rect.height - sh) / 2 - border;
						drawCloseButton(gc, new Rectangle(sx, sy, sw, sh), 0);
						rx -= sw + SPACING + SPACING;
					}
					else
					{
						sx = (rect.x + rect.width) - SPACING - SPACING - 12;
						sw = 9;
						sh = 9;
						sy = rect.y + (rect.height - sh) / 2 - border;
						drawCloseButton(gc, new Rectangle(sx, sy, sw, sh), 0);
						rx -= sw + SPACING + SPACING;
					}
				}
			}
		}
	}
	
	/* 绘制未选中的选项卡 */
	private void drawUnselectedTab(int index, GC gc, Rectangle rect, int state) {
		//边框渐变
		Image img = null;

		// Paints one unselected tab in the same two passes as the selected one, with different
		// regions and colours; the title is clipped only in non-simple style and the close button
		// shows only while the tab is hot.
		CTabItem item = this.parent.getItem(index);
		// Simple style here also decides whether the title is clipped at all.
		boolean bisnormal = this.parent.getSimple(); //是否简单样式 

		int border = 1;
		int sx = 0;
		int sy = 0;
		int sw = 0;
		int sh = 0;
		String stext;
		// Only the height is used, to center the title.
		Point size = gc.stringExtent(item.getText());

		//图片地址  
		String imagepath = "";
		//图片资源分割位置
		Rectangle nleftrect = new Rectangle(0, 0, 0, 0);
		Rectangle ncenterrect = new Rectangle(0, 0, 0, 0);
		Rectangle nrightrect = new Rectangle(0, 0, 0, 0);

		//设置前景色 
		Color frgcolor = null;

		//页眉高度 
		int iheight = this.parent.getTabHeight();
		
		// A null image skips the icon and the title starts at the tab's left edge.
		Image itemimage = item.getImage();
		
		// Regions differ from the selected tab so an unselected tab gets its own look; other
		// variant values leave the regions empty and the colour null.
		switch(this.variant) {
		case 0:
		{
			//图片地址
			imagepath = "icons/theme/theme_monitor.png";
			img = ImageFactory.getInstance().getImage(imagepath);

			// In non-simple style the right region is one pixel narrower, trimming the rightmost
			// column taken from the sprite.
			if((this.parent.getStyle() & SWT.TOP) != 0)
			{
				//图片绘制
					nleftrect.x = ImageThemeConstants.THEME_MONITOR_C_1_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_MONITOR_C_1_1.y1;
					nleftrect.width = ImageThemeConstants.THEME_MONITOR_C_1_1.width;
					nleftrect.height = ImageThemeConstants.THEME_MONITOR_C_1_1.height;

					ncenterrect.x = ImageThemeConstants.THEME_MONITOR_C_1_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_MONITOR_C_1_2.y1;
					ncenterrect.width = ImageThemeConstants.THEME_MONITOR_C_1_2.width;
					ncenterrect.height = ImageThemeConstants.THEME_MONITOR_C_1_2.height;

					nrightrect.x = ImageThemeConstants.THEME_MONITOR_C_1_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_MONITOR_C_1_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_MONITOR_C_1_3.width;
					//非简单样式时收窄右侧边缘
					if(!bisnormal)
						nrightrect.width --;
					nrightrect.height = ImageThemeConstants.THEME_MONITOR_C_1_3.height;
			}
			else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
			{
				//图片绘制
					nleftrect.x = ImageThemeConstants.THEME_MONITOR_C_3_1.x1 + 1;
					nleftrect.y = ImageThemeConstants.THEME_MONITOR_C_3_1.y1;
					nleftrect.width = ImageThemeConstants.THEME_MONITOR_C_1_1.width;
					nleftrect.height = ImageThemeConstants.THEME_MONITOR_C_1_1.height;

					ncenterrect.x = ImageThemeConstants.THEME_MONITOR_C_3_2.x1;
					ncenterrect.y = ImageThemeConstants.THEME_MONITOR_C_3_2.y1;
					ncenterrect.width = ImageThemeConstants.THEME_MONITOR_C_1_2.width;
					ncenterrect.height = ImageThemeConstants.THEME_MONITOR_C_1_2.height;

					nrightrect.x = ImageThemeConstants.THEME_MONITOR_C_3_3.x1;
					nrightrect.y = ImageThemeConstants.THEME_MONITOR_C_3_3.y1;
					nrightrect.width = ImageThemeConstants.THEME_MONITOR_C_3_3.width;		
					if(!bisnormal)
						nrightrect.width --;
					nrightrect.height = ImageThemeConstants.THEME_MONITOR_C_1_3.height;
			}
			
			//设置前景色 
			frgcolor = Display.getDefault().getSystemColor(0x000F);
		}
		break;
		case 1:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);

				// Variants 1 and 2 use the same R regions for tabs on top; the bottom U regions
				// differ only in the right piece width.
				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_R_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_R_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_R_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_R_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_R_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_R_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_R_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_R_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_R_3.width;
						//非简单样式时收窄右侧边缘
						if(!bisnormal)
							nrightrect.width --;
						nrightrect.height = iheight;
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_U_1.x1;
						// U regions are anchored so the slice ends at the region's bottom: for y2
						// 60 and height 24 it spans rows 36 to 59; the widths are trimmed by 2 to
						// 4 pixels.
						nleftrect.y = ImageThemeConstants.THEME_COMMON_U_1.y2 - iheight;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_U_1.width  - 4;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_U_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_U_2.y2 - iheight;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_U_2.width - 4;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_U_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_U_3.y2 - iheight;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_U_3.width - 2;
						nrightrect.height = iheight;
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		case 2:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);

				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_R_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_R_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_R_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_R_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_R_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_R_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_R_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_R_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_R_3.width;
						//非简单样式时收窄右侧边缘
						if(!bisnormal)
							nrightrect.width --;
						nrightrect.height = iheight;
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_U_1.x1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_U_1.y2 - iheight;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_U_1.width  - 4;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_U_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_U_2.y2 - iheight;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_U_2.width - 4;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_U_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_U_3.y2 - iheight;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_U_3.width - 4;
						nrightrect.height = iheight;
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		case 3:
		case 5:
			{
				//图片地址  
				imagepath = "icons/theme/theme_common.png";
				//颜色渐变的图片绘制  
				img = ImageFactory.getInstance().getImage(imagepath);

				// Variants 3 and 5 repeat the R regions on top and trim the bottom U regions by 3,
				// 4 and 3 pixels.
				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_R_1.x1 + 1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_R_1.y1;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_R_1.width;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_R_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_R_2.y1;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_R_2.width;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_R_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_R_3.y1;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_R_3.width;
						//非简单样式时收窄右侧边缘
						if(!bisnormal)
							nrightrect.width --;
						nrightrect.height = iheight;
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{
					//图片绘制
						nleftrect.x = ImageThemeConstants.THEME_COMMON_U_1.x1;
						nleftrect.y = ImageThemeConstants.THEME_COMMON_U_1.y2 - iheight;
						nleftrect.width = ImageThemeConstants.THEME_COMMON_U_1.width  - 3;
						nleftrect.height = iheight;

						ncenterrect.x = ImageThemeConstants.THEME_COMMON_U_2.x1;
						ncenterrect.y = ImageThemeConstants.THEME_COMMON_U_2.y2 - iheight;
						ncenterrect.width = ImageThemeConstants.THEME_COMMON_U_2.width - 4;
						ncenterrect.height = iheight;

						nrightrect.x = ImageThemeConstants.THEME_COMMON_U_3.x1;
						nrightrect.y = ImageThemeConstants.THEME_COMMON_U_3.y2 - iheight;
						nrightrect.width = ImageThemeConstants.THEME_COMMON_U_3.width - 3;
						nrightrect.height = iheight;
				}
				
				//设置前景色 
				frgcolor = Display.getDefault().getSystemColor(0x0002);
			}
			break;
		}
		
		//页眉高度 
		if(iheight > 0)
		{
			// These stay at 0 when bit 8 of state is clear, which puts the icon at x 0 plus
			// SPACING.
			Rectangle dstleftrect = new Rectangle(0, 0, 0, 0);
			Rectangle dstcenterrect = new Rectangle(0, 0, 0, 0);
			Rectangle dstrightrect = new Rectangle(0, 0, 0, 0);
			
			//绘制背景
			if((state & 8) != 0)
			{
				//选项卡位置 
				dstleftrect.x = rect.x;
				dstleftrect.y = rect.y;
				dstleftrect.width = nleftrect.width;
				dstleftrect.height = iheight;
				
				drawImagePart(gc, dstleftrect, img, nleftrect);

				//选项卡右侧位置 
				if(bisnormal)
				{
					// Simple style lets the right piece overhang the tab by SPACING pixels, as on
					// selected tabs.
					dstrightrect.x = rect.x + rect.width - nrightrect.width + SPACING;
					dstrightrect.y = rect.y;
					dstrightrect.width = nrightrect.width;
					dstrightrect.height = iheight;
				}
				else
				{
					dstrightrect.x = rect.x + rect.width - nrightrect.width;
					dstrightrect.y = rect.y;
					dstrightrect.width = nrightrect.width;
					dstrightrect.height = iheight;
				}
				drawImagePart(gc, dstrightrect, img, nrightrect);

				//选项卡中间位置 
				if(bisnormal)
				{
					dstcenterrect.x = dstleftrect.x + dstleftrect.width;
					dstcenterrect.y = rect.y;
					// The center spans the gap between the end pieces; a tab narrower than both
					// pieces gives a negative width, and drawImagePart then skips it.
					dstcenterrect.width = rect.width - dstleftrect.width - dstrightrect.width + SPACING;
					dstcenterrect.height = iheight;
				}
				else
				{
					dstcenterrect.x = dstleftrect.x + dstleftrect.width;
					dstcenterrect.y = rect.y;
					dstcenterrect.width = rect.width - dstleftrect.width - dstrightrect.width;
					dstcenterrect.height = iheight;
				}
				drawImagePart(gc, dstcenterrect, img, ncenterrect);
			}
			
			//绘制前景
			if((state & 0x10) != 0)
			{
				// rx is the full tab width, reduced below by the icon and the close button reserve
				// before clipping.
				int ax = rect.x;
				int rx = rect.width;
				int awx = ax;
				
				//绘制图标 
				Image image = itemimage;
				if (image != null) {
					// Icon placement matches the selected tab: SPACING from the left piece,
					// centered with the odd pixel going down.
					int imageWidth = item.getImage().getImageData().width;
					int imageheight = item.getImage().getImageData().height;
					gc.drawImage(item.getImage(), dstleftrect.x + SPACING,
							rect.y + (rect.height - imageheight) / 2 + (rect.height - imageheight) % 2);
					awx = dstleftrect.x + SPACING + imageWidth;
					rx -= imageWidth + SPACING + SPACING;
				}
				
				//开始绘制标题
				String text = item.getText();
				//预留关闭按钮的宽度
				if (item.getShowClose())
				{
					// Reserves 17 pixels for the close button whenever the item shows one, even
					// when the button itself is hidden because the tab is not hot.
					rx -= 17;
				}
				
				//非简单样式时按宽度截断标题
				if(!bisnormal)
					stext = shortenText(gc, text, rx);
				else
					stext = text;
				
				// Saved so the unselected text colour does not stay on the GC after this tab.
				Color tempcolor=gc.getForeground();

				gc.setForeground(frgcolor);
			
				// Same vertical offsets as selected tabs: plus one on top, minus two at the
				// bottom, none for other positions.
				if((this.parent.getStyle() & SWT.TOP) != 0)
				{
					gc.drawText(
							stext,
							awx + SPACING,
							rect.y + (rect.height - size.y) / 2 + (rect.height - size.y) % 2 + 1,
							true);
				}
				else if((this.parent.getStyle() & SWT.BOTTOM) != 0)
				{ 
					gc.drawText(
							stext,
							awx + SPACING,
							rect.y + (rect.height - size.y) / 2 + (rect.height - size.y) % 2 - 2,
							true);
				}
				
				
				gc.setForeground(tempcolor);

				// Needs all three conditions: the folder shows close buttons on unselected tabs, a
				// close is requested by the folder or the item, and state has SWT.HOT.
				boolean bisModeGreat2 = (this.parent.getStyle() & SWT.CLOSE) != 0;
				//鼠标悬停时显示关闭按钮
				if (this.parent.getUnselectedCloseVisible() && (bisModeGreat2 || item.getShowClose())
						&& (state & SWT.HOT) != 0)
				{
						// Always uses the simple-style offset of 12 from the right edge, whatever
						// the style.
						sx = (rect.x + rect.width) - SPACING - SPACING - 12;
						sw = 9;
						sh = 9;
						sy = rect.y + (rect.height - sh) / 2 - border;
						drawCloseButton(gc, new Rectangle(sx, sy, sw, sh), 0);
				}
			}
		}
	}
	
	/**
	 * Copies the source region of the sprite scaled into the destination rectangle; a null image
	 * or a negative size, as when a tab is narrower than its end pieces, is skipped so no scaled
	 * draw is attempted.
	 */
	private void drawImagePart(GC gc, Rectangle dstrect, Image img,
			Rectangle scrrect) {
		if(dstrect.width < 0 || dstrect.height < 0 || img == null)
			return;
		gc.drawImage(img, scrrect.x, scrrect.y, scrrect.width, scrrect.height,
				dstrect.x, dstrect.y, dstrect.width, dstrect.height);
	}
	
	/**
	 * Draws a 9x9 cross as one filled and outlined polygon; zero-size bounds draw nothing. The
	 * position is nudged one pixel down for top tabs and one pixel up for bottom tabs.
	 */
	private void drawCloseButton(GC gc, Rectangle bounds, int state) {
		if (bounds.width == 0 || bounds.height == 0)
			return;
		Display display = this.parent.getDisplay();
		// For the usual 9 pixel bounds the centering term is 0, so the max gives a 1 pixel inset.
		int x = bounds.x + Math.max(1, (bounds.width - 9) / 2);
		// With bounds y Y and tabs on top, y becomes Y plus 1 plus 1, Y plus 2; at the bottom it
		// is Y.
		int y = bounds.y + Math.max(1, (bounds.height - 9) / 2)
				+ ((this.parent.getStyle() & SWT.BOTTOM) != 0 ? -1 : 1);
		Color lightLightShadow = display.getSystemColor(BUTTON_BORDER);

		// The mask keeps only some state bits; both tab painters pass 0, so the first case is the
		// one taken.
		switch (state & 0x2a) {
		case 0:
		case SWT.HOT: {
			// Twenty points trace the cross outline, spanning x to x plus 9 and y to y plus 9.
			int[] points = { x, y, x + 2, y, x + 4, y + 2, x + 5, y + 2,
					x + 7, y, x + 9, y, x + 9, y + 2, x + 7, y + 4, x + 7,
					y + 5, x + 9, y + 7, x + 9, y + 9, x + 7, y + 9, x + 5,
					y + 7, x + 4, y + 7, x + 2, y + 9, x, y + 9, x, y + 7,
					x + 2, y + 5, x + 2, y + 4, x, y + 2 };
			
			gc.setBackground(display.getSystemColor(BUTTON_FILL));
			gc.fillPolygon(points);
			gc.setForeground(lightLightShadow);
			gc.drawPolygon(points);
			break;
		}
		// The pressed shape is the same cross moved one pixel right and down.
		case SWT.SELECTED: {
			//按下时整体偏移一个像素
			int[] points = { x + 1, y + 1, x + 3, y + 1, x + 5, y + 3, x + 6, y + 3,
					x + 8, y + 1, x + 10, y + 1, x + 10, y + 3, x + 8, y + 5, x + 8,
					y + 6, x + 10, y + 8, x + 10, y + 10, x + 8, y + 10, x + 6,
					y + 8, x + 5, y + 8, x + 3, y + 10, x + 1, y + 10, x + 1, y + 8,
					x + 3, y + 6, x + 3, y + 5, x + 1, y + 3 };
			
			gc.setBackground(display.getSystemColor(BUTTON_FILL));
			gc.fillPolygon(points);
			gc.setForeground(lightLightShadow);
			gc.drawPolygon(points);
			break;
		}
		// Any other masked combination leaves the button undrawn.
		default:
			break;
		}

	}
	
	//是否为视图或编辑器
	public void setViewOrEditor(boolean bisvieworeditor) {
		// Only stored; the new value shows on the next header paint, which this method does not
		// trigger.
		this.viewOrEditor = bisvieworeditor;
	}
	//是否为视图或编辑器
	public boolean isViewOrEditor() {
		return viewOrEditor;
	}
	
	/**
	 * 按给定宽度截断文本，放得下省略号时在末尾追加省略号。
	 */
	private String shortenText(GC gc, String text, int width) {
		// Callers pass widths already reduced for icon, padding and, on unselected tabs, the close
		// reserve.
		return clipText(gc, text, width, ELLIPSIS);
	}

	/**
	 * Returns the text unchanged if it fits; otherwise cuts it back one grapheme cluster at a time
	 * until it fits, adding the ellipsis when there is room for it, and returns an empty string if
	 * no non-empty prefix fits.
	 */
	private String clipText(GC gc, String text, int width, String ellipses) {
		if (gc.textExtent(text, FLAGS).x <= width)
			return text;

		// Measured with the same flags as the text so the sum compared below is consistent.
		int ellipseWidth = gc.textExtent(ellipses, FLAGS).x;
		// The comparison is strict, so an ellipsis exactly as wide as the space falls to the
		// text-only branch.
		if (ellipseWidth < width) {
			// The ellipses fit: shorten the text so that text plus ellipses
			// stay within the width
			int l = text.length();
			// TextLayout supplies cluster boundaries so characters made of several code units are
			// never split; it holds native resources and is disposed after the loop.
			TextLayout layout = new TextLayout(parent.getDisplay());
			layout.setText(text);
			int w, e = layout.getPreviousOffset(l, SWT.MOVEMENT_CLUSTER);

			// Example: "Properties" with width 60 and ellipsis 12 is cut to "Propertie",
			// "Properti" and so on until the prefix measures 48 or less.
			while (e > 0) {
				text = text.substring(0, e);
				w = gc.textExtent(text, FLAGS).x;
				if (w + ellipseWidth <= width)
					break;

				e = layout.getPreviousOffset(e, SWT.MOVEMENT_CLUSTER);
			}

			layout.dispose();

			// e reaches 0 only when no prefix fit, and then an empty string is returned rather
			// than a lone ellipsis.
			return (e == 0) ? text.substring(0, 0) : text + ellipses;
		}
		// The ellipses do not fit: shorten the text alone
		int l = text.length();
		TextLayout layout = new TextLayout(parent.getDisplay());
		layout.setText(text);
		// Same backward walk as above, but the prefix alone must fit the width.
		int w, e = layout.getPreviousOffset(l, SWT.MOVEMENT_CLUSTER);

		while (e > 0) {
			text = text.substring(0, e);
			w = gc.textExtent(text, FLAGS).x;
			if (w <= width)
				break;

			e = layout.getPreviousOffset(e, SWT.MOVEMENT_CLUSTER);
		}

		layout.dispose();

		// Returns an empty string when even the first cluster is too wide.
		return (e == 0) ? text.substring(0, 0) : text;
	}
	
	/**
	 * Package-level accessor that reads the folder's simple flag at call time, the same value the
	 * tab painters use for their layout.
	 */
	boolean isSimple() {
		return this.parent.getSimple();
	}
}
