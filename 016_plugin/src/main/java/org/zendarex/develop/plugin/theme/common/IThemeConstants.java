/*
 * Defines the shared int codes for theme modes (0 to 5, with -1 for unknown) and table modes (grid
 * -1, NatTable 0). THEME_MODE_UNKNOWN and TABLE_MODE_GRID share -1, so a bare value does not tell
 * the two groups apart.
 */
package org.zendarex.develop.plugin.theme.common;

public interface IThemeConstants
{
	public static final int	THEME_MODE_UNKNOWN		= -1;
	public static final int	THEME_MODE_DARK_GRAY	= 0;
	public static final int	THEME_MODE_SEPIA		= 1;
	public static final int	THEME_MODE_BLUE			= 2;
	public static final int	THEME_MODE_GREEN		= 3;
	public static final int	THEME_MODE_DARK_BLUE	= 4;
	public static final int	THEME_MODE_PURPLE		= 5;
	
	public static final int	TABLE_MODE_GRID			= -1;
	public static final int	TABLE_MODE_NATTABLE		= 0;

}
