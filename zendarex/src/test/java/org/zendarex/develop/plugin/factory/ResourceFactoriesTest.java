/*
 * Reads colours and fonts from the shared factory singletons by key, then switches the theme mode
 * to check that the composite background follows it. Display.getDefault comes first so that a
 * display exists before any Color or Font is made.
 */
package org.zendarex.develop.plugin.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.zendarex.develop.plugin.factory.color.ColorFactory;
import org.zendarex.develop.plugin.factory.font.FontFactory;
import org.zendarex.develop.plugin.theme.ThemeManager;

/** The colour and font factories read their XML tables; the theme mode changes the colours asked for. */
public class ResourceFactoriesTest {

	@Test
	public void coloursFontsAndThemes() {
		Display.getDefault();
		assertEquals(new RGB(200, 220, 250), ColorFactory.getInstance().getRGB("ColorTableFocus"));
		// An unknown key falls back to the RGB text given as the second argument.
		assertEquals(new RGB(1, 2, 3), ColorFactory.getInstance().getColor("NoSuchKey", "1,2,3").getRGB());
		FontData bold = FontFactory.getInstance().getFont("BASE_FIXED_BOLD_FONT").getFontData()[0];
		assertEquals(10, bold.getHeight());
		// Masking with SWT.BOLD tests the bold bit whatever other style bits are set.
		assertEquals(SWT.BOLD, bold.getStyle() & SWT.BOLD);
		assertEquals(new RGB(0, 0, 0), FontFactory.getInstance().getForegroundColor("BASE_TEXT_FONT").getRGB());

		ThemeManager themes = ThemeManager.getInstance();
		// ThemeManager is a singleton, so the current mode is saved here and restored in finally
		// for the code that runs after.
		int mode = themes.getThemeMode();
		try {
			themes.setThemeMode(-1);
			RGB plain = themes.getCompositeBackgroundColor().getRGB();
			themes.setThemeMode(0);
			// Mode -1 and mode 0 must give different backgrounds.
			assertNotEquals(plain, themes.getCompositeBackgroundColor().getRGB());
		} finally {
			themes.setThemeMode(mode);
		}
	}
}
