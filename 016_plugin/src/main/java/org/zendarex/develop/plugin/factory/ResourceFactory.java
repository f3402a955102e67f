/*
 * Static helpers that color and style SWT controls from two sources: the ThemeManager singleton,
 * or the ColorFactory color table looked up by string key. Every helper checks the looked-up font
 * or color and skips the setter when it is null, so the control keeps its current value. The
 * background walkers replace a background only when it is null or equal to the system widget
 * background, so colors a control already set survive. They visit Composite children depth-first
 * and skip disposed ones. Tab folders get a renderer or theme mode chosen from ThemeManager's
 * theme mode, with a fallback to a system-color gradient.
 */
package org.zendarex.develop.plugin.factory;

import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.nebula.nattable.DSNatTable;
import org.zendarex.develop.plugin.tabsash.TabComposite;
import org.zendarex.develop.plugin.theme.ThemeManager;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer;
import org.zendarex.develop.plugin.theme.tab.DosomeTabFolderRenderer2;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ResourceFactory {
	
	/**
	 * Resolved once, when the class is first loaded, from the default Display. The walkers treat
	 * any background equal to it (compared by equals, so by value) as "not customised" and safe to
	 * overwrite.
	 */
	private static final Color widgetBackgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	
	/**
	 * Uses the "ColorViewBorder" table entry and overwrites the background unconditionally when
	 * that entry exists; children are not visited.
	 */
	public static void applyCompositeColor(Control widget) {
		Color color = ColorFactory.getInstance().getColor("ColorViewBorder");
		if (color != null) {
			widget.setBackground(color);
		}
	}
	
	/**
	 * 아무 동작도 하지 않음
	 * @param control
	 */
	public static void applyThemeCompositeColor(Control control) {
	}
	
	/**
	 * Example: a Composite with the default background holds a Label whose background was set to
	 * red. With recursive true, the Composite gets the theme color, the Label keeps red and is
	 * still descended into. With recursive false, only the Composite itself is considered.
	 */
	public static void applyThemeCompositeColor(Control control, boolean recursive) {
		Color color = ThemeManager.getInstance().getCompositeBackgroundColor();
		
		if (color != null) {
			if (control != null && !control.isDisposed()) {
				if (control.getBackground() == null 
						|| control.getBackground().equals(widgetBackgroundColor)) {
					control.setBackground(color);
				}
				
				if (recursive && control instanceof Composite) {
					Control [] children = ((Composite)control).getChildren();
					if (children != null) {
						for (int i = 0; i < children.length; i++) {
							if (children[i] != null && !children[i].isDisposed()) {
								applyThemeCompositeColor(children[i], recursive);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as the two-argument applyThemeCompositeColor with the body background color,
	 * except it always recurses into children.
	 */
	public static void applyThemeDarkCompositeColor(Control control) {
		Color color = ThemeManager.getInstance().getBodyBackgroundColor();
		if (color != null) {
			if (control != null && !control.isDisposed()) {
				if (control.getBackground() == null 
						|| control.getBackground().equals(widgetBackgroundColor)) {
					control.setBackground(color);
				}
				
				if (control instanceof Composite) {
					Control [] children = ((Composite)control).getChildren();
					if (children != null) {
						for (int i = 0; i < children.length; i++) {
							if (children[i] != null && !children[i].isDisposed()) {
								applyThemeDarkCompositeColor(children[i]);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as applyThemeCompositeColor, using ThemeManager's second composite background
	 * color.
	 */
	public static void applyThemeCompositeBlueColor(Control control, boolean recursive) {
		Color color = ThemeManager.getInstance().getCompositeBackgroundColor2();
		
		if (color != null) {
			if (control != null && !control.isDisposed()) {
				if (control.getBackground() == null 
						|| control.getBackground().equals(widgetBackgroundColor)) {
					control.setBackground(color);
				}
				
				if (recursive && control instanceof Composite) {
					Control [] children = ((Composite)control).getChildren();
					if (children != null) {
						for (int i = 0; i < children.length; i++) {
							if (children[i] != null && !children[i].isDisposed()) {
								applyThemeCompositeBlueColor(children[i], recursive);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same walk with a caller-supplied color; a null color leaves the whole tree untouched.
	 */
	public static void applyColor(Control control, Color color, boolean recursive) {
		if (color != null) {
			if (control != null && !control.isDisposed()) {
				if (control.getBackground() == null 
						|| control.getBackground().equals(widgetBackgroundColor)) {
					control.setBackground(color);
				}
				
				if (recursive && control instanceof Composite) {
					Control [] children = ((Composite)control).getChildren();
					if (children != null) {
						for (int i = 0; i < children.length; i++) {
							if (children[i] != null && !children[i].isDisposed()) {
								applyColor(children[i], color, recursive);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 설정된 테마의 CTabFolder 배경 컬러를 설정 
	 * @param control
	 */
	public static void applyThemeTabfolderColor(CTabFolder control) {
		ThemeManager themeManager = ThemeManager.getInstance();
		int themeMode = themeManager.getThemeMode();

		// Mode -1 falls to the gradient fallback. Mode 4 gets DosomeTabFolderRenderer2 with a
		// fixed argument of 2. Any other mode, e.g. 1, gets DosomeTabFolderRenderer built with
		// that same mode.
		if (themeMode != -1 && themeMode != 4) {
			control.setRenderer(new DosomeTabFolderRenderer(control, themeMode));
		} else if (themeMode == 4) {
			control.setRenderer(new DosomeTabFolderRenderer2(control, 2));
		} else {
			applyTabfolderColor(control);
		}
	}
	
	/**
	 * 설정된 테마의 TabComposite 배경 컬러를 설정 
	 * @param control
	 */
	public static void applyThemeTabfolderColor(TabComposite control) {
		ThemeManager themeManager = ThemeManager.getInstance();
		int themeMode = themeManager.getThemeMode();

		// Unlike the CTabFolder overload, every mode other than -1, including 4, is passed
		// straight to the TabComposite.
		if (themeMode != -1) {
			control.setThemeMode(themeMode);
		} else {
			applyTabfolderColor(control);
		}
	}
	
	
	/**
	 * 설정된 테마의 Grid 배경 컬러를 설정 
	 * @param control
	 */
	public static void applyGridColor(Grid control) {		
		// The three Grid colors are applied independently; a null entry leaves only that property
		// unchanged.
		ThemeManager themeManager = ThemeManager.getInstance();
		
		Color color = themeManager.getGridTableViewerBackgroundColor1();
		if (color != null) {
			control.setBackground(color);
		}
		
		color = themeManager.getGridTableViewerBackgroundColor2();
		if (color != null) {
			control.setBackground2(color);
		}
		
		color = themeManager.getGridTableViewerLineColor();
		if (color != null) {
			control.setLineColor(color);
		}
		
	}
	
	/**
	 * 설정된 테마의 Tree 배경 컬러를 설정 
	 * @param treeControl
	 */
	public static void applyTreeColor(Control treeControl) {
		ThemeManager themeManager = ThemeManager.getInstance();
		Color color = themeManager.getTreeBackgroundColor();
		if (color != null) {
			treeControl.setBackground(color);
		}
	}

	/**
	 * Fallback used when the theme mode is -1. It builds a vertical selection gradient from the
	 * system widget background to the title background, ending at 100 percent. It also sets the
	 * selected-tab font color from the "ColorTabSelectFont" entry. Any other Composite type is
	 * left unchanged.
	 */
	public static void applyTabfolderColor(Composite composite) {
		final Display display = composite.getDisplay();

		ColorFactory colorFactory = ColorFactory.getInstance();

		Color[] colors = new Color[] {
				display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND),
				display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND) };

		if(composite instanceof CTabFolder) {
			CTabFolder folder = (CTabFolder) composite;
			folder.setSelectionBackground(colors, new int[] { 100 }, true);
			folder.setSelectionForeground(colorFactory.getColor("ColorTabSelectFont"));	
		}else if(composite instanceof TabComposite) {
			TabComposite folder = (TabComposite) composite;
			folder.setSelectionBackground(colors, new int[] { 100 }, true);
			folder.setSelectionForeground(colorFactory.getColor("ColorTabSelectFont"));
		}
		
	}
	
	/**
	 * Background for input controls, taken from the "ColorThemeUnknownCompositeBG1" table entry.
	 */
	public static void applyInputColor(Control control) {
		Color color = ColorFactory.getInstance().getColor("ColorThemeUnknownCompositeBG1");
		if(color != null) {
			control.setBackground(color);
		}
	}
	
	/**
	 * Background for disabled inputs, from the "ColorInputDisableBackground" entry.
	 */
	public static void applyInputDisableColor(Control control) {
		Color color = ColorFactory.getInstance().getColor("ColorInputDisableBackground");
		if(color != null) {
			control.setBackground(color);
		}
	}
	
	/**
	 * 설정된 테마의 Report InputPanel 배경 컬러를 설정 
	 * @param control
	 */
	public static void applyReportInputPanelColor(Control control) {
		Color color = ThemeManager.getInstance().getInputBackgroundColor();
		if (color != null) {
			control.setBackground(color);
		}
	}
	
	/**
	 * Font and foreground are applied separately, so a missing font for fontType still lets the
	 * theme font color be set.
	 */
	public static void applyFont(Control control, String fontType) {
		ThemeManager themeManager = ThemeManager.getInstance();
		Font font = themeManager.getDefaultThemeFont(fontType);
		if (font != null) {
			control.setFont(font);
		}
		
		Color color = themeManager.getDefaultThemeFontColor();
		if (color != null) {
			control.setForeground(color);
		}
	}
	
	/**
	 * Same two steps as the Control overload, taking a DSNatTable.
	 */
	public static void applyFont(DSNatTable control, String fontType) {
		ThemeManager themeManager = ThemeManager.getInstance();
		Font font = themeManager.getDefaultThemeFont(fontType);
		if (font != null) {
			control.setFont(font);
		}
		
		Color color = themeManager.getDefaultThemeFontColor();
		if (color != null) {
			control.setForeground(color);
		}
	}
	
	/**
	 * Sets only the font; unlike applyFont, the foreground is never touched.
	 */
	public static void applyFontStyle(Control control, String fontType) {
		ThemeManager themeManager = ThemeManager.getInstance();
		Font font = themeManager.getDefaultThemeFont(fontType);
		if (font != null) {
			control.setFont(font);
		}
	}

}
