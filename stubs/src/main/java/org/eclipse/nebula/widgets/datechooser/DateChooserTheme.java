// Stands in for Nebula DateChooser's themes, which no registry serves: the colours of the date
// chooser's pop-up (the system's own, or gray).
package org.eclipse.nebula.widgets.datechooser;

import org.eclipse.swt.graphics.RGB;

public class DateChooserTheme {

	public static final DateChooserTheme SYSTEM = new DateChooserTheme(null);
	public static final DateChooserTheme GRAY = new DateChooserTheme(new RGB(232, 232, 232));

	private final RGB background;

	private DateChooserTheme(RGB background) {
		this.background = background;
	}

	/** Background of the pop-up, null for the system's. */
	RGB getBackground() {
		return background;
	}
}
