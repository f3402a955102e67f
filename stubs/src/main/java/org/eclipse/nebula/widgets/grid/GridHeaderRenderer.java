// Stands in for Nebula Grid's GridHeaderRenderer, which no registry serves: paints a column or
// column group header.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.Rectangle;

public abstract class GridHeaderRenderer extends AbstractRenderer {

	/** Where the header's text goes, relative to the header; null when the renderer does not say. */
	public Rectangle getTextBounds(Object value, boolean preferred) {
		return null;
	}
}
