/*
 * Process-wide holder of the current theme mode and table mode, whose color, RGB and font getters
 * map themeMode to named ColorFactory entries or Display system colors. Each color getter switches
 * on themeMode at call time and nothing here caches a result, so a mode change only affects colors
 * fetched afterwards. Modes run from -1 (unset) to 5, and most getters have no default case, so a
 * mode they don't list, or any value outside that range, returns null and callers must cope. Only
 * getInstance is synchronized; the mode fields are plain ints.
 */
package org.zendarex.develop.plugin.theme;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * <p>主题管理器</p>
 */

public class ThemeManager {
	
	/**
	  * Unique instance of this class
	  */
	private static ThemeManager instance = null;
	
	// Theme modes: -1 unset, 0 dark gray, 1 sepia, 2 blue, 3 green, 4 dark blue, 5 purple
	private int themeMode = -1;
	
	/**
	 * Stored and returned unchanged; none of the getters shown here read it.
	 */
	private int tableMode = -1;
	
	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private ThemeManager() {}
	
	/**
	  * Returns unique instance of this class, creates it if necessary
	  */
	public static synchronized ThemeManager getInstance() {
	    // Created lazily inside the synchronized method, so concurrent first calls still end up
	    // with a single instance.
	    if( instance == null )
	      instance = new ThemeManager();
	    return instance;
	  }
	
	/**
	 * @param themeMode the themeMode to set
	 */
	public void setThemeMode(int themeMode) {
		// No range check; setting 6, for example, makes 16 of the switch-based getters return
		// null, while the focus-row and total getters fall to their default keys.
		this.themeMode = themeMode;
	}

	/**
	 * @return the themeMode
	 */
	public int getThemeMode() {
		return themeMode;
	}

	/**
	 * @param tableMode the tableMode to set
	 */
	public void setTableMode(int tableMode) {
		// No range check; the value is kept only for callers of getTableMode.
		this.tableMode = tableMode;
	}

	/**
	 * @return the tableMode
	 */
	public int getTableMode() {
		return tableMode;
	}

	/**
	 * Controls 区域的主体区域颜色
	 * @return
	 */
	public Color getBodyBackgroundColor(){
		// Stays null when themeMode matches no case, e.g. -2 or 6.
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case -1:
			// Unset theme falls back to the platform's widget background instead of a factory key.
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_TabItemBG");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepia1");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreen1");
			break;
		case 4:
			// Same key as the mode 4 cases of getCompositeBackgroundColor and
			// getTabHeaderBackgroundColor, so in dark blue those three areas share one color.
			cor=colorfactory.getColor("ColorThemeDarkBlueBodyBackground");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurple1");
			break;
		}
		return cor;
	}
	/**
	 * CompositeFactory 区域默认背景颜色
	 * @return
	 */
	public Color getCompositeBackgroundColor2() {
		// Ignores themeMode entirely; its key is the one getTreeBackgroundColor uses in mode 4.
		return ColorFactory.getInstance().getColor("ColorThemeDarkBlueComposite");
	}
	/**
	 * CompositeFactory 区域默认背景颜色
	 * @return
	 */
	public Color getCompositeBackgroundColor() {
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Only modes 0, 1, 3 and 5 differ from getBodyBackgroundColor; -1, 2 and 4 return the same
		// colors as it does.
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_CompositeBG");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaCompositeBG");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreen2");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueBodyBackground");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurple2");
			break;
		}
		return cor;
	}
	/**
	 * Tab区域的背景色
	 * @return
	 */
	public Color getTabHeaderBackgroundColor(boolean isActive){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// isActive matters only in modes 2, 3 and 5: there an active header takes the widget
		// background, and an inactive one takes system dark gray in mode 2 or a theme key in modes
		// 3 and 5.
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_TabHeaerBG");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaTabHeaderBG");
			break;
		case 2:
			cor=isActive?Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND):Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
			break;
		case 3:
			cor=isActive?Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND):colorfactory.getColor("ColorThemeGreenTabHeaderBG");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueBodyBackground");
		break;
		case 5:
			cor=isActive?Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND):colorfactory.getColor("ColorThemePurpleTabHeaderBG");
			break;
		}
		return cor;
	}
	
	/**
	 * Tab标签框的边框颜色
	 * @return
	 */
	public Color getTabBorderColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Only dark gray (0) and dark blue (4) have a border color; every other mode, including
		// -1, returns null.
		switch(themeMode){
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_TabBorder");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueActiveTabBorder");
		break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerHeaderStartColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Modes -1, 2, 3 and 5 give the same color here and in getGridTableViewerHeaderEndColor,
		// so start and end differ only for modes 0, 1 and 4.
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridBG1");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridHeaderStart");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreenGridHeader");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGridHeaderStart");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurpleGridHeader");
			break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerHeaderEndColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			// Same key that getGridTableViewerBackgroundColor2 uses in mode 0.
			cor=colorfactory.getColor("ColorThemeDarkGray_GridBG3");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridHeaderEnd");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreenGridHeader");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGridHeader");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurpleGridHeader");
			break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerHeaderLineColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Maps exactly the same keys as getGridTableViewerLineColor; modes 2, 3 and 5 have no case
		// and return null.
		switch(themeMode){
		case -1:
			// Unset theme uses system gray here, not the widget background used by the other grid
			// getters.
			cor=Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridLine");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridHeaderLine");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGridBorder");
		break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerLineColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridLine");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridHeaderLine");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGridBorder");
		break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerBackgroundColor1(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Modes 2 and 4 return the same key as getGridTableViewerBackgroundColor2, so in those
		// themes both grid backgrounds are equal; the other modes give two different colors.
		switch(themeMode){
		case -1:
			cor=Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridBG2");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridBG1");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreenGrid1");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGrid1");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurpleGrid1");
			break;
		}
		return cor;
	}
	/**
	 * GridTable的取色器
	 */
	public Color getGridTableViewerBackgroundColor2(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case -1:
			// Unlike background 1, the unset theme here reads a factory key rather than a system
			// color.
			cor=ColorFactory.getInstance().getColor("ColorThemeUnknownGrid2");
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridBG3");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaGridBG2");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreenGrid2");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGrid1");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurpleGrid2");
			break;
		}
		return cor;
	}
	/**
	 * GridTable 中的焦点行(鼠标选择行颜色)
	 */
	public Color getGridTableViewerFocusRowColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Only -1 has its own key; every other value, including out-of-range ones, falls to
		// default, so this switch always assigns a key.
		switch(themeMode){
		case -1:
			cor=colorfactory.getColor("ColorThemeUnknownGridSelect");
			break;
		default :
			cor=colorfactory.getColor("ColorTableFocus");
			break;
		}
		return cor;
	}
	/**
	 * 合计区域-显示项目的背景颜色
	 */
	public Color getToTalGridTableViewerFirstColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Same split as the focus-row getter: -1 versus every other value, so no mode leaves the
		// switch without a key.
		switch(themeMode){
		case -1:
			cor=colorfactory.getColor("ColorThemeUnknownGridTotalFirst");
			break;
		default :
			cor=colorfactory.getColor("ColorReportTotalFirstColumn");
			break;
		}
		return cor;
	}
	/**
	 * 合计区域-显示数字的背景颜色
	 */
	public Color getToTalGridTableViewerOtherColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Pairs with getToTalGridTableViewerFirstColor and splits the modes the same way.
		switch(themeMode){
		case -1:
			cor=colorfactory.getColor("ColorThemeUnknownGridTotalOther");
			break;
		default :
			cor=colorfactory.getColor("ColorReportTotalOtherColumn");
			break;
		}
		return cor;
	}
	public Color getTreeBackgroundColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case -1:
			// Unset theme shares this key with getInputBackgroundColor.
			cor=colorfactory.getColor("ColorThemeUnknownCompositeBG1");
			break;
		case 0:
			// Dark gray tree uses the key that both chart background getters use for modes 0 and
			// 4.
			cor=colorfactory.getColor("ColorThemeDarkGray2");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaTreeBG");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreenTree");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueComposite");
		break;
		case 5:
			cor=colorfactory.getColor("ColorThemePurpleTree");
			break;
		}
		return cor;
	}
	/**
	 * 按名称获取字体
	 * @param defalutFontName
	 * @return
	 */
	public Font getDefaultThemeFont(String defalutFontName){
		// The name is passed straight to FontFactory; themeMode plays no part.
		return FontFactory.getInstance().getFont(defalutFontName);
	}
	public Color getInputBackgroundColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Only -1 and 1 have an input color; modes 0, 2, 3, 4 and 5 return null.
		switch(themeMode){
		case -1:
			cor=colorfactory.getColor("ColorThemeUnknownCompositeBG1");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaInputBG");
			break;
		}
		return cor;
	}
	public Color getDefaultThemeFontColor(){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// Modes -1, 2, 3 and 5 all map to ColorThemeFont; only 0, 1 and 4 have their own font
		// colors.
		switch(themeMode){
		case -1:
			cor=colorfactory.getColor("ColorThemeFont");
			break;
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_GridText");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaFont");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeFont");
			break;
		case 3:
		case 5:
			cor=colorfactory.getColor("ColorThemeFont");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueGridFont");
			break;
		}
		return cor;
	}
	/**
	 * @return the chart background RGB of the current theme
	 */
	public RGB getThemeChartBackgroundRGB() {
		RGB rgb=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// No case for -1, so an unset theme yields null; the keys match
		// getThemeChartBackgroundColor case by case, so the RGB and the Color agree.
		switch(themeMode){
		case 0:
		case 4:
			rgb=colorfactory.getRGB("ColorThemeDarkGray2");
			break;
		case 1:
			// For modes 1, 2, 3 and 5 the chart keys equal those of getCompositeBackgroundColor,
			// so charts get the composite background color in those themes.
			rgb=colorfactory.getRGB("ColorThemeSepiaCompositeBG");
			break;
		case 2:
			rgb=colorfactory.getRGB("ColorThemeBlue1");
			break;
		case 3:
			rgb=colorfactory.getRGB("ColorThemeGreen2");
			break;

		case 5:
			rgb=colorfactory.getRGB("ColorThemePurple2");
			break;
		}
		return rgb;
	}

	/**
	 * @return the chart background color of the current theme
	 */
	public Color getThemeChartBackgroundColor() {
		// Looks up the same keys as getThemeChartBackgroundRGB, with the same null for -1 and
		// out-of-range modes.
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		switch(themeMode){
		case 0:
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkGray2");
			break;
		case 1:
			cor=colorfactory.getColor("ColorThemeSepiaCompositeBG");
			break;
		case 2:
			cor=colorfactory.getColor("ColorThemeBlue1");
			break;
		case 3:
			cor=colorfactory.getColor("ColorThemeGreen2");
			break;

		case 5:
			cor=colorfactory.getColor("ColorThemePurple2");
			break;
		}
		return cor;
	}
	/**
	 * 工具栏的背景颜色
	 */
	public Color getToolBarBackgroundColor(boolean isActive){
		Color cor=null;
		ColorFactory colorfactory=ColorFactory.getInstance();
		// isActive is not read; only modes 0 and 4 give a color, and mode 0 uses the same key as
		// the mode 0 tab header.
		switch(themeMode){
		case 0:
			cor=colorfactory.getColor("ColorThemeDarkGray_TabHeaerBG");
			break;
		case 4:
			cor=colorfactory.getColor("ColorThemeDarkBlueTabHeaderBG3");
			break;
		}
		return cor;
	}
	

}
